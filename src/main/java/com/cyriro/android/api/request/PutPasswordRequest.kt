/*
 * Body carrying one required password string under the JSON key "password".
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PutPasswordRequest(
  @Json(name = "password") val password: String,
)
