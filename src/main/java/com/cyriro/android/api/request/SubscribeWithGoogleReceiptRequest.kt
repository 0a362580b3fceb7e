/*
 * Moshi request body of four required strings, each serialized under its own property name as the
 * JSON key.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscribeWithGoogleReceiptRequest(
        @Json(name = "bundleId") val bundleId: String,
        @Json(name = "packageName") val packageName: String,
        @Json(name = "productId") val productId: String,
        @Json(name = "purchaseToken") val purchaseToken: String
)
