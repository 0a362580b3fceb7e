/*
 * Immutable record holding an id, name, description, a duration in seconds, an enabled flag and a
 * list of question serials.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is required; the JSON key enabled fills isEnabled.
 */
@JsonClass(generateAdapter = true)
data class DraleLor(
  @Json(name = "objectId") val objectId: String,
  @Json(name = "name") val name: String,
  @Json(name = "description") val description: String,
  @Json(name = "durationSeconds") val durationSeconds: Long,
  @Json(name = "enabled") val isEnabled: Boolean,
  @Json(name = "questionSerials") val questionSerials: List<String>
)
