/*
 * Counts consecutive quiz days backward from a given date.
 */
package app.parse

import com.cyriro.android.api.common.Quiz
import java.time.LocalDate

/** Counts study streaks: consecutive days with at least one quiz. */
object StreakCalculator {

    /** Days in a row, going back from lastValidStreakDate, on each of which a quiz was created. */
    fun countStreak(quizzes: List<Quiz>, lastValidStreakDate: LocalDate): Int {
        // A set, so several quizzes on one day count once.
        val quizDates = quizzes.map { it.createdAt.toLocalDate() }.toSet()
        var streak = 0
        // For example, quizzes on days D, D-1 and D-3 with lastValidStreakDate D give 2. No quiz
        // on D gives 0, as does an empty list.
        while (quizDates.contains(lastValidStreakDate.minusDays(streak.toLong()))) {
            streak++
        }
        return streak
    }
}
