/*
 * Holds a user-creation reply: the id from "objectId", a session token and a creation time, all
 * required.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDateTime

@JsonClass(generateAdapter = true)
data class CreateUserResponse(
        @Json(name = "objectId") val userId: String,
        @Json(name = "sessionToken") val sessionToken: String,
        @Json(name = "createdAt") val createdAt: LocalDateTime
)
