/*
 * Holds one answered question: whether it was correct, the selected choices as a set of strings,
 * and the question serial; it can go into a Parcel and to and from JSON.
 */
package com.cyriro.android.api.common

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Answer(
  @Json(name = "isCorrect") val isCorrect: Boolean,
  @Json(name = "selectedChoices") val selectedChoices: Set<String>,
  @Json(name = "questionSerial") val questionSerial: String
) : Parcelable
