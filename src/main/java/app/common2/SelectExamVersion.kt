/*
 * Selection carrying exact ExamData, which ExamSelectionResolver loads directly.
 */
package app.common2

import app.selection.ExamSelection
import com.cyriro.android.api.SelectedExamData.ExamData

data class SelectExamVersion(
    val examData: ExamData
) : ExamSelection()
