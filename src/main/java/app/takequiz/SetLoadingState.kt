/*
 * Action for the quiz list carrying a new loading state.
 */
package app.takequiz

internal data class SetLoadingState(val state: LoadingState) : QuizListAction()
