/*
 * Reduces one action against the current state for the binder's withLatestFrom calls. An AppBundle
 * is not turned into state directly: it becomes a SetExamsAction, which a second pass copies into
 * the state. Each other known action returns a copy with one field replaced.
 */
package app.zaldenix

import com.cyriro.android.api.common.AppBundle
import io.reactivex.rxjava3.functions.BiFunction

class ExamVersionReducer(private val viewModel: SelectExamVersionViewModel)
  : BiFunction<Any, ExamVersionState, Any>
{
  override fun apply(
    action: Any,
    state: ExamVersionState
  ): Any =
    when (action) {
      is AppBundle -> {
        // Exam guids are matched against state.examGuid ignoring case, so "ABC" matches "abc". If
        // no exam matches, the list is empty and no highest version is saved.
        SetExamsAction(action.exams.filter { it.examGuid.equals(state.examGuid, ignoreCase = true) }
          .sortedWith(ExamMetadataComparator())
          .also {
            // As a side effect, the first exam after sorting (the newest version) is recorded as the
            // highest version seen.
            it.firstOrNull()
              ?.let { metadata ->
                viewModel.selectedExamData.saveHighestExamVersionSeen(metadata.compositeKey)
              }
          })
      }
      is SetExamsAction -> state.copy(exams = action.exams)
      is SetSubscriptionsAction -> state.copy(subscriptions = action.subscriptions)
      is SetExamVersionSelectionStateAction -> state.copy(examVersionSelectionState = action.state)
      else -> throw NoWhenBranchMatchedException()
    }
}
