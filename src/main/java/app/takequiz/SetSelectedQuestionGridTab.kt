/*
 * Action for the quiz list carrying the selected question grid tab.
 */
package app.takequiz

import app.questiongrid.QuestionGridTab

internal data class SetSelectedQuestionGridTab(
    val tab: QuestionGridTab
) : QuizListAction()
