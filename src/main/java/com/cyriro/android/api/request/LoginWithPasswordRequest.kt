/*
 * Request body for password login. The email property travels under the JSON key username, next to
 * a required password.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginWithPasswordRequest(
    @Json(name = "username") val email: String,
    @Json(name = "password") val password: String,
)
