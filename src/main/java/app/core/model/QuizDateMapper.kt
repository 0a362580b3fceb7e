/*
 * Maps a quiz to the date part of its createdAt.
 */
package app.core.model

import com.cyriro.android.api.common.Quiz
import java.time.LocalDate

object QuizDateMapper : (Quiz) -> LocalDate {
    override fun invoke(quiz: Quiz): LocalDate = quiz.createdAt.toLocalDate()
}
