/*
 * A QuizRoute holding TakeQuizParams to resume plus another QuizRoute as its quiz selection.
 */
package app.home

import com.cyriro.android.takequiz.TakeQuizParams

data class ResumeQuizRoute(val toResume: TakeQuizParams, val quizSelection: QuizRoute) : QuizRoute() {
    override fun toString(): String = "ResumeQuiz(toResume=$toResume, quizSelection=$quizSelection)"
}
