/*
 * Single-field Moshi request body whose examGuid string maps to the JSON key of the same name.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetQuizProgressRequest(
        @Json(name = "examGuid") val examGuid: String
)
