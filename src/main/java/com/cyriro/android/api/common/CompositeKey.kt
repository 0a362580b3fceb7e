/*
 * Identifies an exam by GUID and version, treats GUIDs that differ only in letter case as equal,
 * and can travel in a Parcel.
 */
package com.cyriro.android.api.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class CompositeKey(val examGuid: String, val examVersion: ExamVersion) : Parcelable {

  // The exam GUID is compared ignoring case.
  override fun equals(other: Any?): Boolean {
    if (other == null || other !is CompositeKey) return false
    return other.examGuid.equals(examGuid, true) && other.examVersion == examVersion
  }

  /**
   * Lowercasing keeps hashCode consistent with the case-insensitive equals, so "ABC" and "abc"
   * with the same version land in the same hash bucket.
   */
  override fun hashCode(): Int = examGuid.lowercase().hashCode() + examVersion.hashCode()

  override fun toString(): String = "$examGuid/$examVersion"
}
