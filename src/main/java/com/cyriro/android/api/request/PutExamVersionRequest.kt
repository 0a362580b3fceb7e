package com.cyriro.android.api.request

import V9.Json
import V9.JsonClass
import com.cyriro.android.api.common.ExamVersion

/**
 * The ExamVersion JSON shape comes from the adapter Moshi holds for ExamVersion.
 */
@JsonClass(generateAdapter = true)
data class PutExamVersionRequest(
    @Json(name = "examVersion") val examVersion: ExamVersion
)
