/*
 * Carries the exam identifiers and an optional last-fetch timestamp for a user-data fetch; the
 * examVersion property travels under the JSON name version.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDateTime

@JsonClass(generateAdapter = true)
data class FetchUserDataRequest(
    @Json(name = "examGuid")
    val examGuid: String,
    @Json(name = "version")
    val examVersion: String,
    @Json(name = "lastFetchedAt")
    val lastFetchedAt: LocalDateTime?
)
