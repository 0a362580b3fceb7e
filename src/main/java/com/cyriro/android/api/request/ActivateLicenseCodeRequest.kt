/*
 * Request body for activating a license key, carrying the key and a platform that defaults to
 * Platform.ANDROID when omitted.
 */
package com.cyriro.android.api.request

import app.core.model.Platform
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivateLicenseCodeRequest(

    @Json(name = "licenseKey")
    val licenseKey: String,

    @Json(name = "platform")
    val platform: Platform = Platform.ANDROID,
)
