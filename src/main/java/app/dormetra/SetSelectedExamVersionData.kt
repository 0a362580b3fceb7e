/*
 * Action recording the version the user tapped in the version list.
 */
package app.dormetra

import com.cyriro.android.api.SelectedExamData.ExamData

data class SetSelectedExamVersionData(
    val examData: ExamData
) : ZaldeNixAction()
