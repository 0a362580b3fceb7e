package com.cyriro.android.api.common

import moshi.Json
import moshi.JsonClass

/**
 * Both fields are required strings.
 */
@JsonClass(generateAdapter = true)
data class Organization(
  @Json(name = "objectId") val objectId: String,
  @Json(name = "name") val name: String
)
