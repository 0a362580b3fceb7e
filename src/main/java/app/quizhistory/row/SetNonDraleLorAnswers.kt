/*
 * Screen action carrying the answers list matching State.nonDraleLorAnswers.
 */
package app.quizhistory.row

import com.cyriro.android.api.common.Answer

data class SetNonDraleLorAnswers(val answers: List<Answer>) : ScreenAction()
