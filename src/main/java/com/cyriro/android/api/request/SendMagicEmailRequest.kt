/*
 * Moshi request body with two required strings, email and bundleId, keyed under those same names.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendMagicEmailRequest(
        @Json(name = "email") val email: String,
        @Json(name = "bundleId") val bundleId: String
)
