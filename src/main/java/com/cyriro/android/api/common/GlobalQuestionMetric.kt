/*
 * Holds answer statistics for one question. questionSerial is the only required field; the counts
 * and the choiceStats map may be null and can be reassigned.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GlobalQuestionMetric(
    @Json(name = "answeredCorrectlyCount")
    var answeredCorrectlyCount: Int?,

    @Json(name = "answeredIncorrectlyCount")
    var answeredIncorrectlyCount: Int?,

    @Json(name = "questionSerial")
    val questionSerial: String,

    @Json(name = "choiceStats")
    var choiceStats: Map<String, Int>?
)
