package com.cyriro.android.api.common

import moshi.Json
import moshi.JsonClass

/**
 * Both dates are optional and default to null.
 */
@JsonClass(generateAdapter = true)
data class MessageConfigOptions(
  @Json(name = "visibleStartingAt") val visibleStartingAt: ParseDate? = null,
  @Json(name = "lastSeen") val lastSeen: ParseDate? = null
)
