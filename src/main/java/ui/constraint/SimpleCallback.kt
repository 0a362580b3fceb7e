/*
 * A no-argument callback that forwards one value from the card: kinds 0 and 1 both send the answer
 * choice's text, and any other kind sends the opposite of isChecked.
 */
package ui.constraint

import quiz.state.MultipleCorrectResponseAnswerCard

class SimpleCallback(
    val callback: (Any?) -> Unit,
    val state: MultipleCorrectResponseAnswerCard,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val answer = state.answerChoice.text

                callback(answer)
            }

            1 -> {
                val answer = state.answerChoice.text

                callback(answer)
            }

            else -> {
                // isChecked is read at each call, so a checked card sends false.
                val answer = !state.isChecked

                callback(answer)
            }
        }
    }
}
