package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An image shown with an exam question.
 */
@JsonClass(generateAdapter = true)
data class ExamQuestionImage(
    @Json(name = "url") val url: String,
    @Json(name = "altText") val altText: String,
    @Json(name = "longAltText") val longAltText: String?,
)
