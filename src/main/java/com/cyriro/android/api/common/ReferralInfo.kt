/*
 * Holds a referral code and the count of users who redeemed it, read from JSON.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferralInfo(
    @Json(name = "redeemedUsersCount")
    val redeemedUsersCount: Int,
    @Json(name = "code")
    val code: String
)
