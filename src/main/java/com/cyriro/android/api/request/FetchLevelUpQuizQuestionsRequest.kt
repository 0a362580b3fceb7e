/*
 * Request fields for fetching level-up quiz questions, sent as JSON through Moshi and passed as a
 * Parcelable.
 */
package com.cyriro.android.api.request

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.core.model.MultiParcelCreator

@JsonClass(generateAdapter = true)
data class FetchLevelUpQuizQuestionsRequest(
    @Json(name = "examGuid") val examGuid: String,
    @Json(name = "majorVersion") val majorVersion: String,
    @Json(name = "level") val level: Int,
    @Json(name = "subjectName") val subjectName: String
) : Parcelable {

  override fun describeContents(): Int = 0

  /**
   * Writes examGuid, majorVersion, level and subjectName in this order, so any reader of the
   * Parcel must take them back in the same order and with the same types.
   */
  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeString(examGuid)
    writeString(majorVersion)
    writeInt(level)
    writeString(subjectName)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<FetchLevelUpQuizQuestionsRequest> =
        MultiParcelCreator(3)
  }
}
