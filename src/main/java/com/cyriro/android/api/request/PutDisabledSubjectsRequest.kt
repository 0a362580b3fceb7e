/*
 * Body with one required list of subject strings under "disabledSubjects".
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PutDisabledSubjectsRequest(
    @Json(name = "disabledSubjects") val disabledSubjects: List<String>
)
