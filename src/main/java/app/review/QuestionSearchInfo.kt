/*
 * Pairs a question and answer with its question text without HTML.
 */
package app.review

import app.core.model.QuestionAndAnswer

data class QuestionSearchInfo(
  val questionAndAnswer: QuestionAndAnswer,
  val nonHtmlQuestionText: String
)
