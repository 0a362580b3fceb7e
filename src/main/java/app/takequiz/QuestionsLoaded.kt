/*
 * Holds a list of QuestionData as one QuestionsState subtype.
 */
package app.takequiz

import quiz.state.QuestionData

data class QuestionsLoaded(val questionData: List<QuestionData>) : QuestionsState()
