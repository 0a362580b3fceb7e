/*
 * Plan item that replaces the searchable questions and answers.
 */
package app.review

internal data class SetQuestionsAndAnswers(
  val questionsAndAnswers: List<QuestionSearchInfo>
) : PlanItem()
