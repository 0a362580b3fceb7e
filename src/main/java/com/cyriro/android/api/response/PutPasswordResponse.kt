package com.cyriro.android.api.response

import moshi.Json
import moshi.JsonClass

/**
 * Carries only the session token, which must be present and non-null.
 */
@JsonClass(generateAdapter = true)
data class PutPasswordResponse(
        @Json(name = "sessionToken") val sessionToken: String
)
