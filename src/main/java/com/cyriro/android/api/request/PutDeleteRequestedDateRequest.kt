/*
 * Body with a single required ParseDate, sent under the JSON key "deleteRequestedDate".
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyriro.android.api.common.ParseDate

@JsonClass(generateAdapter = true)
data class PutDeleteRequestedDateRequest(
    @Json(name = "deleteRequestedDate") val deleteRequestedDate: ParseDate
)
