/*
 * Minimal organization reference with a required id and name, read from JSON keys of the same
 * names.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Organization(
  @Json(name = "objectId") val objectId: String,
  @Json(name = "name") val name: String
)
