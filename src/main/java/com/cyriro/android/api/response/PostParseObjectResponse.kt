package com.cyriro.android.api.response

import moshi.Json
import moshi.JsonClass
import java.time.LocalDateTime

/**
 * Reply to creating an object; both the new id and creation time are required.
 */
@JsonClass(generateAdapter = true)
data class PostParseObjectResponse(
        @Json(name = "objectId") val objectId: String,
        @Json(name = "createdAt") val createdAt: LocalDateTime
)
