/*
 * Wraps the UserData object that Moshi reads from the JSON key "result".
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyriro.android.api.common.UserData

@JsonClass(generateAdapter = true)
data class FetchUserDataResponse(@Json(name = "result") val result: UserData)
