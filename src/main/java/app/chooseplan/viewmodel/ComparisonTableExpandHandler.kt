/*
 * Toggles the comparison table and stores the state that results. apply reads the current
 * visibility and emits its inverse as a ComparisonTableExpanded event. The first expansion also
 * sets a saved preference and logs analytics. accept then writes the state back through setState.
 */
package app.chooseplan.viewmodel

import io.reactivex.rxjava3.functions.Consumer as QuizPredicate
import io.reactivex.rxjava3.functions.Function

class ComparisonTableExpandHandler(private val viewModel: ChoosePlanViewModel) :
  QuizPredicate<ChoosePlanState>,
  Function<Unit, ComparisonTableExpanded> {
  override fun apply(event: Unit): ComparisonTableExpanded {
    // The new value is the inverse of the current one, so each tap flips it. If the table is
    // hidden it becomes visible, and the reverse. Collapsing never reaches the preference check.
    val isVisible = !viewModel.state.comparisonTableIsVisible
    // Only the first expansion is remembered and reported.
    if (isVisible && !viewModel.appPreferences.hasExpandedTable) {
      viewModel.appPreferences.hasExpandedTable = true
      viewModel.analytics.onComparisonTableExpanded()
    }
    return ComparisonTableExpanded(isVisible = isVisible)
  }

  override fun accept(state: ChoosePlanState) {
    viewModel.setState(state)
  }
}
