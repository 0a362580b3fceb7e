package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A subject together with its levels.
 */
@JsonClass(generateAdapter = true)
data class SubjectWithLevels(

    /**
     * The subject name.
     */
    @Json(name = "subjectName")
    val subjectName: String,

    /**
     * The levels for the subject.
     */
    @Json(name = "levels")
    val levels: List<Int>
)
