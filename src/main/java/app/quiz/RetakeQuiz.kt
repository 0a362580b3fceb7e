/*
 * Quiz destination carrying the TakeQuizParams for retaking a quiz.
 */
package app.quiz

import com.cyriro.android.takequiz.TakeQuizParams

data class RetakeQuiz(val params: TakeQuizParams) : QuizDestination()
