/*
 * Request body holding one CompositeKey, sent as JSON under the compositeKey key through a Moshi
 * adapter.
 */
package com.cyriro.android.api.request

import com.cyriro.android.api.common.CompositeKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FetchQuestionsByExamRequest(
    @Json(name = "compositeKey") val compositeKey: CompositeKey
)
