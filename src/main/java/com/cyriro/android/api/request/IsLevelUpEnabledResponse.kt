package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Whether Level Up is on for an exam; "result" is required.
 */
@JsonClass(generateAdapter = true)
data class IsLevelUpEnabledResponse(
    @Json(name = "result") val result: Boolean
)
