/*
 * Body with one required ExamVersion value under the JSON key "examVersion".
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyriro.android.api.common.ExamVersion

@JsonClass(generateAdapter = true)
data class PutExamVersionRequest(
    @Json(name = "examVersion") val examVersion: ExamVersion
)
