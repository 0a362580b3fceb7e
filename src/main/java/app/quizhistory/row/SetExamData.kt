/*
 * Screen action carrying exam data, which may be null.
 */
package app.quizhistory.row

import com.cyriro.android.api.SelectedExamData.ExamData

data class SetExamData(val examData: ExamData?) : ScreenAction()
