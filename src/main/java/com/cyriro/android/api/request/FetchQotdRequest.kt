/*
 * Qotd request body sent through Moshi; count takes the default 10 whenever the caller or the JSON
 * omits it.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FetchQotdRequest(
    @Json(name = "examGuid") val examGuid: String,
    @Json(name = "version") val version: String,
    @Json(name = "daysSinceEpoch") val daysSinceEpoch: Long,
    @Json(name = "count") val count: Int = 10
)
