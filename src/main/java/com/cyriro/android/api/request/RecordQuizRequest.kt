/*
 * Payload recording one finished quiz attempt: timing, exam identity, mode, score counts, duration
 * and per-question answers, plus optional context. The last five parameters have defaults, so
 * callers may omit them; platform defaults to ANDROID and appBundleId to a fixed bundle id. The
 * adapter's option indices and its reflective constructor lookup both mirror this declaration
 * order.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.core.model.ExamType
import app.core.model.Platform
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.ExamVersion

@JsonClass(generateAdapter = true)
data class RecordQuizRequest(
    @Json(name = "startedAt")
    val startedAt: String,
    @Json(name = "examGuid")
    val examGuid: String,
    @Json(name = "mode")
    val mode: ExamType,
    @Json(name = "correctCount")
    val correctCount: Int,
    @Json(name = "incorrectCount")
    val incorrectCount: Int,
    @Json(name = "durationSeconds")
    val durationSeconds: Long,
    @Json(name = "answers")
    val answers: List<Answer>,
    @Json(name = "draleLorId")
    val draleLorId: String? = null,
    @Json(name = "examVersion")
    val examVersion: ExamVersion? = null,
    @Json(name = "levelSubjectName")
    val levelSubjectName: String? = null,
    @Json(name = "platform")
    val platform: Platform = Platform.ANDROID,
    @Json(name = "appBundleId")
    val appBundleId: String = "com.cyriro.amta",
)
