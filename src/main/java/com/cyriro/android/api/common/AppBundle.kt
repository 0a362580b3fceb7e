/*
 * Describes the app-level bundle: a name, Android store and version data, and the list of exams,
 * read from JSON through Moshi.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppBundle(
  @Json(name = "name") val name: String,
  @Json(name = "android") val android: Android,
  @Json(name = "exams") val exams: List<ExamMetadata>
) {

  /** Returns the first exam with the given composite key, or null if none matches. */
  fun findExam(compositeKey: CompositeKey): ExamMetadata? = exams.find { it.compositeKey == compositeKey }

  /**
   * appStoreUri is nullable and read from the JSON key "appStoreURI"; the other three Android
   * fields are required.
   */
  @JsonClass(generateAdapter = true)
  data class Android(
    @Json(name = "currentVersion") val currentVersion: String,
    @Json(name = "minVersion") val minVersion: Int,
    @Json(name = "appStoreId") val appStoreId: String,
    @Json(name = "appStoreURI") val appStoreUri: String?
  )
}
