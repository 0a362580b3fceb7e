package com.cyriro.android.api.common

import moshi.Json
import moshi.JsonClass

/**
 * Referral may be absent or null; both leave it null.
 */
@JsonClass(generateAdapter = true)
data class MessageConfig(
  @Json(name = "referral") val referral: ReferralMessageConfig? = null
)
