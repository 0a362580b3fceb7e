/*
 * Action that replaces the state's exam selection with the carried value.
 */
package app.onboarding.selectexam

data class SetExamSelectionState(
    val state: ExamSelectionState
) : ExamAction()
