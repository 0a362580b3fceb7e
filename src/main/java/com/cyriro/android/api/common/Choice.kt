/*
 * Models one answer choice read from JSON, plus a plain-text form of its text.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.binding.UserDomainHasher.stripHtml

@JsonClass(generateAdapter = true)
data class Choice(
  @Json(name = "id") val id: String,
  @Json(name = "text") val text: String,
  @Json(name = "isCorrect") val isCorrect: Boolean
) {
  /**
   * Not a constructor property, so equals, hashCode, copy and the JSON adapter all ignore it.
   */
  val plainText: String = text.stripHtml()
}
