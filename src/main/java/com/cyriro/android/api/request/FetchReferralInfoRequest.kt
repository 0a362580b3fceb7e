/*
 * Carries the bundleId for a referral-info fetch, serialized under the same JSON name.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FetchReferralInfoRequest(
    @Json(name = "bundleId")
    val bundleId: String
)
