/*
 * Screen action carrying a list of questions, matching State.allQuestions.
 */
package app.quizhistory.row

import com.cyriro.android.api.common.Question

data class SetAllQuestions(val questions: List<Question>) : ScreenAction()
