/*
 * Request body for login with a code, holding a required email and a required code, both non-null
 * strings.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginWithCodeRequest(
    @Json(name = "email") val email: String,
    @Json(name = "code") val code: String,
)
