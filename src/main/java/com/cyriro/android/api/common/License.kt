package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is required and non-null; the nested types are parsed by their own adapters.
 */
@JsonClass(generateAdapter = true)
data class License(
    @Json(name = "organization")
    val organization: Organization,

    @Json(name = "licenseKey")
    val licenseKey: String,

    @Json(name = "expirationDate")
    val expirationDate: ParseDate,

    @Json(name = "redeemedDate")
    val redeemedDate: ParseDate
)
