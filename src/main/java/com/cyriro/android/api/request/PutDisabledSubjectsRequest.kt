package com.cyriro.android.api.request

import V9.Json
import V9.JsonClass

/**
 * An empty list is valid and is written as an empty JSON array. Only a null list is rejected.
 */
@JsonClass(generateAdapter = true)
data class PutDisabledSubjectsRequest(
    @Json(name = "disabledSubjects") val disabledSubjects: List<String>
)
