package com.cyriro.android.api.request

import moshi.Json
import moshi.JsonClass

/**
 * The Kotlin property is email but the JSON key is "username", in both directions.
 */
@JsonClass(generateAdapter = true)
data class LoginWithPasswordRequest(
    @Json(name = "username") val email: String,
    @Json(name = "password") val password: String,
)
