/*
 * Carries the one draleLorId string as a request body. Moshi serializes it under the same key, and
 * as a Parcelable its written form is just that string.
 */
package com.cyriro.android.api.request

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.core.model.MultiParcelCreator

@JsonClass(generateAdapter = true)
data class FetchDraleLorQuestionsRequest(
    @Json(name = "draleLorId") val draleLorId: String
) : Parcelable {

  override fun describeContents(): Int = 0

  /**
   * Only draleLorId is written, so the matching reader must read exactly one string.
   */
  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeString(draleLorId)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<FetchDraleLorQuestionsRequest> =
        MultiParcelCreator(4)
  }
}
