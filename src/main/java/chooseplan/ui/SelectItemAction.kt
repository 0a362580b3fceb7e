/*
 * A zero-argument callback that passes the item's questionSerial to onSelect, whatever kind it was
 * given.
 */
package chooseplan.ui

import quiz.state.QuizQuestionViewState

internal class SelectItemAction(private val onSelect: (String) -> Unit, private val item: QuizQuestionViewState, private val kind: Int) : () -> Unit {
  override fun invoke() = when (kind) {
    0 -> onSelect(item.questionSerial)
    else -> onSelect(item.questionSerial)
  }
}
