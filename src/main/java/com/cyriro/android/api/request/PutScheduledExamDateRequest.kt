/*
 * Request body that sets or clears the scheduled exam date; a null date is permitted.
 */
package com.cyriro.android.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyriro.android.api.common.ParseDate

@JsonClass(generateAdapter = true)
data class PutScheduledExamDateRequest(
    @Json(name = "scheduledExamDate")
    val scheduledExamDate: ParseDate?,
)
