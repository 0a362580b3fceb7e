/*
 * Holds the GlobalQuestionMetric list that Moshi maps from the JSON key "results".
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyriro.android.api.common.GlobalQuestionMetric

@JsonClass(generateAdapter = true)
data class GetGlobalQuestionMetricsResponse(
    @Json(name = "results") val results: List<GlobalQuestionMetric>
)
