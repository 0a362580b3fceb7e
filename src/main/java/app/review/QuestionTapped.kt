/*
 * Action raised when a question row is tapped, with its selected tab.
 */
package app.review

import app.quiz.QuestionRowSelectionAndTab

internal data class QuestionTapped(
  val selectionAndTab: QuestionRowSelectionAndTab
) : ReviewAction()
