/*
 * Wraps a required, non-null list of level-up progress entries under the JSON key "result".
 */
package com.cyriro.android.api.response

import com.cyriro.android.api.common.LevelUpProgress
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetLevelUpProgressResponse(
    @Json(name = "result") val result: List<LevelUpProgress>
)
