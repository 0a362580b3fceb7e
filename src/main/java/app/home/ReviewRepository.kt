/*
 * Implementations receive the full TakeQuizParams of the quiz to open and carry out the opening.
 */
package app.home

import com.cyriro.android.takequiz.TakeQuizParams

/** Where the study tab sends the user: the activity opens the quiz (StudyPresenter's navigator). */
interface ReviewRepository {
    fun navigateToQuiz(params: TakeQuizParams)
}
