/*
 * Action carrying a question serial and whether its passage should show.
 */
package app.takequiz

internal data class SetShowPassage(
    val serial: String,
    val show: Boolean
) : QuizListAction()
