/*
 * Describes one knowledge area by name, with a required total count and two optional counts,
 * specialCount and classicCount, that may be null.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KnowledgeArea(
    @Json(name = "name")
    val name: String,

    @Json(name = "count")
    val count: Int,

    @Json(name = "specialCount")
    val specialCount: Int?,

    @Json(name = "classicCount")
    val classicCount: Int?
)
