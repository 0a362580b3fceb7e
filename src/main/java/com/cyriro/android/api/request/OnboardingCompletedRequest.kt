/*
 * Request body sent when onboarding finishes. onboardingResult and firstExamGuid are required,
 * while firstBundleId, signedUpOn and mobileAppId fall back to fixed strings when they are not
 * supplied.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnboardingCompletedRequest(
    @Json(name = "onboardingResult") val onboardingResult: String,
    @Json(name = "firstExamGuid") val firstExamGuid: String,
    @Json(name = "firstBundleId") val firstBundleId: String = "VEcpw3DhnA",
    @Json(name = "signedUpOn") val signedUpOn: String = "Android",
    @Json(name = "mobileAppId") val mobileAppId: String = "com.cyriro.amta",
)
