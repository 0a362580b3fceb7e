/*
 * Wraps the required user exam metadata returned under "result" after a quiz progress reset.
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.UserExamMetadata
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetQuizProgressResponse(
    @Json(name = "result") val result: UserExamMetadata
)
