package com.cyriro.android.api.response

import moshi.Json
import moshi.JsonClass
import com.cyriro.android.api.common.UserData

/**
 * Not optional: the response must carry a non-null "result" object.
 */
@JsonClass(generateAdapter = true)
data class FetchUserDataResponse(@Json(name = "result") val result: UserData)
