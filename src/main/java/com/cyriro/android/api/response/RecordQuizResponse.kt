/*
 * Describes the response to recording a quiz: a required result holding the quiz, a required list
 * read from "globalMetrics", and a nullable level-up progress list.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.LevelUpProgress
import com.cyriro.android.api.common.Quiz
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecordQuizResponse(
    @Json(name = "result") val result: RecordQuizResult
) {
  @JsonClass(generateAdapter = true)
  data class RecordQuizResult(
      @Json(name = "quiz") val quiz: Quiz,
      @Json(name = "globalMetrics") val globalQuestionMetrics: List<GlobalQuestionMetric>,
      @Json(name = "levelUpProgress") val levelUpProgress: List<LevelUpProgress>?
  )
}
