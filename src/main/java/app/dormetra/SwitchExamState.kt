/*
 * Gives ZaldeNixState's fields the names SwitchExamViewModel reads. Each is a read-only extension
 * property that forwards to one field, so nothing here can change the state.
 */
package app.dormetra

import app.onboarding.selectexam.ExamScreenState
import app.zaldenix.ExamVersionState
import com.cyriro.android.api.SelectedExamData.ExamData

/** SwitchExamViewModel's name for the sheet's state, ZaldeNixState, and for its fields. */
typealias SwitchExamState = ZaldeNixState

val ZaldeNixState.contentState: ContentState get() = loadExamContentState
val ZaldeNixState.examState: ExamScreenState get() = selectExamState
val ZaldeNixState.versionState: ExamVersionState get() = selectVersionState
val ZaldeNixState.selectedExam: ExamData get() = currentExamData
