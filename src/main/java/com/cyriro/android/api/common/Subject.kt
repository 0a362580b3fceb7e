package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A topic that questions can fit under.
 */
@JsonClass(generateAdapter = true)
data class Subject(

    /**
     * Main identifier for a subject record.
     */
    @Json(name = "objectId")
    val objectId: String,

    /**
     * Name of the subject.
     */
    @Json(name = "name")
    val name: String,

    /**
     * If true, the subject is archived.
     */
    @Json(name = "isArchived")
    val isArchived: Boolean = false
)
