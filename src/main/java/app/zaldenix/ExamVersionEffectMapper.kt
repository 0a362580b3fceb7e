/*
 * Turns adapter events into the streams that the binder's switchMap flattens. A tapped version row
 * resolves the selection path for that exam. Any other event is treated as an AppBundle and
 * resolves the plan-header path through the login destination mapper.
 */
package app.zaldenix

import app.common2.ExamSelectionResolver
import app.common2.PlanHeader
import app.common2.SelectExamVersion
import app.common2.PurchaseDestination
import app.store.LoginActions
import io.reactivex.rxjava3.functions.Function
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle

class ExamVersionEffectMapper(
  private val selectionPathHelper: ExamSelectionResolver
) : Function<Any, Any> {
  override fun apply(event: Any): Any =
    when (event) {
      is VersionRow -> selectExamVersion(event.examData)
      else -> {
        // An event that is neither a VersionRow nor an AppBundle fails here with
        // ClassCastException.
        event as AppBundle
        selectionPathHelper.resolveSelection(PlanHeader)
          .map { LoginActions().destinationMapper.apply(it as PurchaseDestination) }
      }
    }

  /**
   * Resolves the tapped version; a failed resolution gives the THIRD selection state.
   */
  private fun selectExamVersion(examData: ExamData): Any {

    // A success emits one SelectionResolved wrapping the path. With onErrorReturnItem, an error
    // ends the stream normally instead of terminating the outer switchMap.
    return selectionPathHelper.resolveSelection(SelectExamVersion(examData))
      .toObservable()
      .map<ExamVersionSelectionState> { ExamVersionMapper.ROW_MAPPER(it as PurchaseDestination) }
      .onErrorReturnItem(ExamVersionType.THIRD)
  }
}
