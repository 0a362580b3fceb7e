/*
 * Action that makes the reducer store the given effect as tapEvent.
 */
package app.quiz

data class SetTapEvent(val event: QuizResultsEffect) : QuizResultsAction()
