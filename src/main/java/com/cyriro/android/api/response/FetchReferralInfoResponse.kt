/*
 * Wraps one ReferralInfo, read from the JSON key "result" into property referralInfo.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyriro.android.api.common.ReferralInfo

@JsonClass(generateAdapter = true)
data class FetchReferralInfoResponse(@Json(name = "result") val referralInfo: ReferralInfo)
