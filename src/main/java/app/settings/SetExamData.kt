/*
 * Action carrying non-null exam data; equality compares the wrapped ExamData.
 */
package app.settings

import com.cyriro.android.api.SelectedExamData.ExamData

data class SetExamData(val examData: ExamData) : Action()
