/*
 * Two optional timestamps, visibleStartingAt and lastSeen, each defaulting to null when absent.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageConfigOptions(
  @Json(name = "visibleStartingAt") val visibleStartingAt: ParseDate? = null,
  @Json(name = "lastSeen") val lastSeen: ParseDate? = null
)
