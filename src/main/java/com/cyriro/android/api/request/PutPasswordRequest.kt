package com.cyriro.android.api.request

import V9.Json
import V9.JsonClass

/**
 * The password is sent under the "password" key exactly as given; this class does not transform
 * it.
 */
@JsonClass(generateAdapter = true)
data class PutPasswordRequest(
  @Json(name = "password") val password: String,
)
