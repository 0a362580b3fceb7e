/*
 * Holds everything the review tab renders: the exam name, all four row groups, and the selected
 * tab with its rows.
 */
package app.review

import app.quiz.QuestionRowGroups
import app.quiz.QuestionTab

data class ReviewTabViewState(
  val examNameText: String,
  val questionRowGroups: QuestionRowGroups,
  val selectedTabRows: List<Any>,
  val selectedTab: QuestionTab,
)
