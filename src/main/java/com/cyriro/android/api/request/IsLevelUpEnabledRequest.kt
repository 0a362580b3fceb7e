/*
 * Request body holding an optional exam GUID and bundle ID, each null unless given, read and
 * written through Moshi.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IsLevelUpEnabledRequest(
    @Json(name = "examGuid") val examGuid: String? = null,
    @Json(name = "bundleId") val bundleId: String? = null,
)
