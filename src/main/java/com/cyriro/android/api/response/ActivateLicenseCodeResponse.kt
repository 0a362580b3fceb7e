/*
 * Wraps the list found under the JSON key "result" of a license-code activation reply.
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivateLicenseCodeResponse(
        @Json(name = "result") val results: List<ActivateLicenseCodeResponseData>
)
