/*
 * Quiz destination carrying the TakeQuizParams for reviewing quiz questions.
 */
package app.quiz

import com.cyriro.android.takequiz.TakeQuizParams

data class ReviewQuizQuestions(val params: TakeQuizParams) : QuizDestination()
