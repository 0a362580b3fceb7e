/*
 * Holds the required, non-null question list read from the reply's "result" key.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyriro.android.api.common.Question

@JsonClass(generateAdapter = true)
data class FetchLevelUpQuizQuestionsResponse(
        @Json(name = "result") val result: List<Question>
)
