/*
 * Scroll position of the list within one review tab.
 */
package app.review

import app.quiz.ReviewTab

data class ReviewTabScrollPosition(
  val tab: ReviewTab,
  val position: Int
)
