/*
 * Immutable screen state that the reducer copies. It starts with empty exams and subscriptions and
 * with SECOND as the selection state, which is the same value the binder emits first.
 */
package app.zaldenix

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.Subscription

data class ExamVersionState(
  val examName: String,
  val examGuid: String,
  val currentExamData: ExamData? = null,
  val selectedExamData: ExamData? = null,
  val exams: List<ExamMetadata> = emptyList(),
  val subscriptions: List<Subscription> = emptyList(),
  val examVersionSelectionState: ExamVersionSelectionState = ExamVersionType.SECOND,
  val showResetProgressInfo: Boolean = false,
  val isOnboarding: Boolean = true
)
