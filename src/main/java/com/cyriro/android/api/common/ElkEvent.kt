/*
 * Models one log event that a Moshi-generated adapter writes as JSON, nesting ElkLabels and
 * ElkUserAgent; callers must give only tag, labels and message, and the rest have defaults.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ElkEvent(
    @Json(name = "tag") val tag: String,
    @Json(name = "labels") val labels: ElkLabels,
    @Json(name = "message") val message: String,
    @Json(name = "source") val source: String = "Android",
    @Json(name = "logLevel") val logLevel: String = "info",
    @Json(name = "environment") val environment: String = "production",
    @Json(name = "userAgent") val userAgent: ElkUserAgent = ElkUserAgent()
)
