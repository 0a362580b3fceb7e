/*
 * Holds three function values that wrap a resolved path, a subscription list or a selection state
 * into the values the binder feeds to its reducer.
 */
package app.zaldenix

import app.common2.PurchaseDestination as ExamSelectionPath
import com.cyriro.android.api.common.Subscription

object ExamVersionMapper {
  val ROW_MAPPER: (ExamSelectionPath) -> SelectionResolved = { path -> SelectionResolved(path) }
  val SUBSCRIPTIONS_MAPPER: (List<Subscription>) -> SetSubscriptionsAction =
    { subscriptions -> SetSubscriptionsAction(subscriptions) }
  val STATE_MAPPER: (ExamVersionSelectionState) -> SetExamVersionSelectionStateAction =
    { state -> SetExamVersionSelectionStateAction(state) }
}
