package com.cyriro.android.api.request

import V9.Json
import V9.JsonClass
import com.cyriro.android.api.common.MessageConfig

/**
 * MessageConfig is serialized by its own adapter and nested under "messageConfig".
 */
@JsonClass(generateAdapter = true)
data class PutMessageConfigRequest(
  @Json(name = "messageConfig") val messageConfig: MessageConfig,
)
