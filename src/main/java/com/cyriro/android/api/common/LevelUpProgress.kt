/*
 * Carries a subject's level, score and goal from JSON and across Android Parcels, and derives a
 * capped completion percentage and a passed flag when it is constructed.
 */
package com.cyriro.android.api.common

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.math.min

@JsonClass(generateAdapter = true)
data class LevelUpProgress(
    @Json(name = "level")
    val level: Int,

    @Json(name = "subjectName")
    val subjectName: String,

    @Json(name = "score")
    val score: Int,

    @Json(name = "goal")
    val goal: Int
) : Parcelable {
  /**
   * Uses float division, truncates the result and caps it at 100. For example, score 45 with goal
   * 60 gives 75, and score 90 with goal 60 gives 150, which min turns into 100. A goal of 0 gives
   * 100 for a positive score and 0 for a score of 0.
   */
  val percentage: Int = min(100, (100f * score / goal).toInt())
  /**
   * Both derived values are computed in the constructor and are not part of the parcel or the
   * JSON, so every rebuilt copy recomputes them.
   */
  val passed: Boolean = score >= goal

  override fun describeContents(): Int = 0

  /**
   * The write order here must match the reads in createFromParcel.
   */
  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeInt(level)
    writeString(subjectName)
    writeInt(score)
    writeInt(goal)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<LevelUpProgress> = object : Parcelable.Creator<LevelUpProgress> {
      // readString is asserted non-null, which matches the non-null subjectName that writeToParcel
      // writes.
      override fun createFromParcel(parcel: Parcel): LevelUpProgress =
          LevelUpProgress(parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readInt())

      override fun newArray(size: Int): Array<LevelUpProgress?> = arrayOfNulls(size)
    }
  }
}
