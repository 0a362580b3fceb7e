/*
 * Holds the AppBundle list that Moshi maps from the plural JSON key "results".
 */
package com.cyriro.android.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyriro.android.api.common.AppBundle

@JsonClass(generateAdapter = true)
data class GetBundleResponse(@Json(name = "results") val results: List<AppBundle>)
