/*
 * Plan item that sets the selected exam data, which may be null.
 */
package app.review

import com.cyriro.android.api.SelectedExamData

internal data class SetExamData(
  val examData: SelectedExamData.ExamData?
) : PlanItem()
