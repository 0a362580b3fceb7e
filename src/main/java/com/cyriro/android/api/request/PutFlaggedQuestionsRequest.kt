/*
 * Request body nesting one operation under "flaggedQuestions": an ArrayOperation under "__op"
 * paired with a list of question serial strings under "objects".
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.parse.ArrayOperation as Operation

@JsonClass(generateAdapter = true)
data class PutFlaggedQuestionsRequest(
  @Json(name = "flaggedQuestions") val flaggedQuestionOp: FlaggedQuestionOp,
) {
  @JsonClass(generateAdapter = true)
  data class FlaggedQuestionOp(
    @Json(name = "__op") val op: Operation,
    @Json(name = "objects") val questionSerials: List<String>,
  )
}
