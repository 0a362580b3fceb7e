package app.review

import app.core.model.QuestionAndAnswer
import app.quiz.QuestionTab
import com.cyriro.android.api.SelectedExamData

/**
 * What the review tab holds: the answered questions, the search and subject filters, the selected
 * tab with each tab's scroll position, and the last tap still to be handled.
 */
data class ReviewState(
  val examData: SelectedExamData.ExamData?,
  val questionRows: List<QuestionAndAnswer>,
  val selection: ReviewAction,
  val searchText: String,
  val selectedSubjectNames: Set<String>,
  val selectedTab: QuestionTab,
  val scrollPositions: ScrollState
)

/** The list position kept for each tab. */
data class ScrollState(
  val allPosition: Int,
  val flaggedPosition: Int,
  val incorrectPosition: Int,
  val correctPosition: Int
)
