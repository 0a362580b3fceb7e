/*
 * Moshi request body of two required strings, examGuid and majorVersion, each keyed under its own
 * name.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetLevelUpProgressRequest(
        @Json(name = "examGuid") val examGuid: String,
        @Json(name = "majorVersion") val majorVersion: String
)
