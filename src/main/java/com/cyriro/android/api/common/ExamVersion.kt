/*
 * Holds a three-part version number that sorts numerically, prints as major.minor.patch and can be
 * written to and read from an Android Parcel.
 */
package com.cyriro.android.api.common

import android.os.Parcel
import android.os.Parcelable

data class ExamVersion(
    val major: Int,
    val minor: Int,
    val patch: Int
) : Parcelable, Comparable<ExamVersion> {

  /**
   * Compares major, then minor, then patch. It returns 0 for equal triples, -1 when other is
   * larger at the first differing part, and 1 otherwise. For example, this 1.2.3 against other
   * 1.3.0 gives -1 through the minor check.
   */
  override fun compareTo(other: ExamVersion): Int {
    when {
      other.major == this.major && other.minor == this.minor && other.patch == this.patch -> return 0
      other.major > this.major -> return -1
      other.major == this.major && other.minor > this.minor -> return -1
      other.major == this.major && other.minor == this.minor && other.patch > this.patch -> return -1
      else -> return 1
    }
  }

  override fun describeContents(): Int = 0

  /**
   * Writes major, minor and patch in that order, and createFromParcel reads them back in the same
   * order, so the two must change together.
   */
  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeInt(major)
    writeInt(minor)
    writeInt(patch)
  }

  override fun toString() = "$major.$minor.$patch"

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ExamVersion> = object : Parcelable.Creator<ExamVersion> {
      override fun createFromParcel(parcel: Parcel): ExamVersion =
          ExamVersion(parcel.readInt(), parcel.readInt(), parcel.readInt())

      override fun newArray(size: Int): Array<ExamVersion?> = arrayOfNulls(size)
    }
  }
}
