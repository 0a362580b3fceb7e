/*
 * Holds one activation result entry: the Subscription read from its "subscription" JSON key.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyriro.android.api.common.Subscription

@JsonClass(generateAdapter = true)
data class ActivateLicenseCodeResponseData(
        @Json(name = "subscription") val subscription: Subscription
)
