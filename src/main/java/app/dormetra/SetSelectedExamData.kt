/*
 * Action recording the exam the user tapped in the exam list.
 */
package app.dormetra

import com.cyriro.android.api.SelectedExamData.ExamData

data class SetSelectedExamData(
    val examData: ExamData
) : ZaldeNixAction()
