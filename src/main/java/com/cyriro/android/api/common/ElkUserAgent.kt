/*
 * Describes the reporting client; osVersion defaults to Build.VERSION.RELEASE, read when each
 * instance is built, while appVersion defaults to a fixed literal.
 */
package com.cyriro.android.api.common

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ElkUserAgent(
    @Json(name = "os") val os: String = "Android",
    @Json(name = "osVersion") val osVersion: String = Build.VERSION.RELEASE,
    @Json(name = "appVersion") val appVersion: String = "3.16.0"
)
