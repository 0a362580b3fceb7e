/*
 * Screen action carrying the list of quizzes, matching State.quizzes.
 */
package app.quizhistory.row

import com.cyriro.android.api.common.Quiz

data class SetQuizzes(val quizzes: List<Quiz>) : ScreenAction()
