/*
 * Immutable snapshot of the switch-exam dialog: its mode flag, current exam, both list states,
 * visible page and content-load progress.
 */
package app.dormetra

import app.zaldenix.ExamVersionState
import app.onboarding.selectexam.ExamScreenState
import com.cyriro.android.api.SelectedExamData.ExamData

data class ZaldeNixState(
    val switchVersionOnly: Boolean,
    val currentExamData: ExamData,
    val selectExamState: ExamScreenState,
    val selectVersionState: ExamVersionState,
    val currentPage: ZaldeNixPage,
    val loadExamContentState: ContentState
)
