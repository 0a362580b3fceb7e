/*
 * Holds the Question list that Moshi maps from the JSON key "result".
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyriro.android.api.common.Question

@JsonClass(generateAdapter = true)
data class FetchQuizQuestionsResponse(@Json(name = "result") val result: List<Question>)
