/*
 * Body with one required MessageConfig value under the JSON key "messageConfig".
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyriro.android.api.common.MessageConfig

@JsonClass(generateAdapter = true)
data class PutMessageConfigRequest(
  @Json(name = "messageConfig") val messageConfig: MessageConfig,
)
