/*
 * Holds the list of flagged question strings read from the "flaggedQuestions" key.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PutFlaggedQuestionsResponse(
        @Json(name = "flaggedQuestions") val flaggedQuestions: List<String>
)
