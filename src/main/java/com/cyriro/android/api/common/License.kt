package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is required and non-null; the nested types are parsed by their own adapters.
 * All four fields are required; the generated adapter throws if any is absent or null.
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
