/*
 * List row for one exam version, view type 2; adapter events carrying it start selection
 * resolution.
 */
package app.zaldenix

import com.cyriro.android.api.SelectedExamData.ExamData

data class VersionRow(
  val examData: ExamData,
  val versionNameText: String?,
  val versionNumberText: String,
  val description: String?,
  val borderIsVisible: Boolean
) : ExamListItemType(2)
