package com.cyriro.android.api.request

import moshi.Json
import moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostRequestResetPasswordRequest(
    @Json(name = "email") val email: String,
)
