/*
 * Holds a user's state for one exam as read from JSON: required id, ACL, user pointer and exam id,
 * plus optional settings and progress. The last three fields default to null, so their keys may be
 * absent. latestLevelUpReset is computed once at construction; because it is declared outside the
 * primary constructor, it plays no part in equals, hashCode or copy.
 */
package com.cyriro.android.api.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDateTime

@JsonClass(generateAdapter = true)
data class UserExamMetadata(
  @Json(name = "objectId") val objectId: String,
  @Json(name = "createdAt") val createdAt: LocalDateTime?,
  @Json(name = "ACL") val acl: Map<String, Any>,
  @Json(name = "user") val userPointer: ParsePointer,
  @Json(name = "examGuid") val examGuid: String,
  @Json(name = "examVersion") val examVersion: ExamVersion?,
  @Json(name = "flaggedQuestions") val flaggedQuestionSerials: List<String>?,
  @Json(name = "scheduledExamDate") val scheduledExamDate: ParseDate?,
  @Json(name = "disabledSubjects") val disabledSubjects: List<String>?,
  @Json(name = "progressResetAt") val progressResetAt: ParseDate?,
  @Json(name = "messageConfig") val messageConfig: MessageConfig? = null,
  @Json(name = "levelUpProgress") val levelUpProgress: List<LevelUpProgress>? = null,
  @Json(name = "levelUpResetDates") val levelUpResetDates: List<ParseDate>? = null,
) {
  /** The most recent of [levelUpResetDates], or null if there are none. */
  val latestLevelUpReset: LocalDateTime? = levelUpResetDates?.maxByOrNull { it.iso }?.iso
}
