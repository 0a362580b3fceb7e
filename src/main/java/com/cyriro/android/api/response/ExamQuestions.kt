/*
 * Holds exam questions from the "result" key and splits them into lists that are computed once, at
 * construction.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyriro.android.api.common.Question

@JsonClass(generateAdapter = true)
data class ExamQuestions(
        @Json(name = "result") val allQuestions: List<Question>
) {
    /**
     * These lists are computed, not serialized. Example: with A mock, B free and not mock, and C
     * neither, regular is [B, C], regularFlagged is [B] and flagged is [A].
     */
    val regularQuestions =
            allQuestions.filterNot { it.isMockQuestion }.toCollection(arrayListOf())
    val regularFlaggedQuestions =
            regularQuestions.filter { it.isFree }.toCollection(arrayListOf())
    val flaggedQuestions =
            allQuestions.filter { it.isMockQuestion }.toCollection(arrayListOf())
}
