/*
 * Holds a server error reply: the numeric "code" key becomes errorCode and "error" becomes
 * errorDescription.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParseErrorResponse(
        @Json(name = "code") val errorCode: Int,
        @Json(name = "error") val errorDescription: String
)
