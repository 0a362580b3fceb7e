/*
 * Action carrying a question serial and whether its explanation should show.
 */
package app.takequiz

internal data class SetShowExplanation(
    val serial: String,
    val show: Boolean
) : QuizListAction()
