/*
 * Quiz event carrying answered and total question counts plus the exam type.
 */
package app.takequiz

import app.core.model.ExamType

data class ShowQuitQuizDialog(
    val questionsAnswered: Int,
    val totalQuestions: Int,
    val mode: ExamType
) : QuizEvent()
