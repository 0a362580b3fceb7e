/*
 * Action that wraps a QuizAction tap event as a quiz list action.
 */
package app.takequiz

internal data class SetTapEvent(
    val tapEvent: QuizAction
) : QuizListAction()
