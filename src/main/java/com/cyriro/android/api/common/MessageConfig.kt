/*
 * Optional referral message settings; an absent referral key leaves the field null.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageConfig(
  @Json(name = "referral") val referral: ReferralMessageConfig? = null
)
