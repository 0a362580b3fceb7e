/*
 * Request body for a password reset, holding one required email string.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostRequestResetPasswordRequest(
    @Json(name = "email") val email: String,
)
