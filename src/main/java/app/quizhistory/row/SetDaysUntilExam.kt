/*
 * Screen action pairing a nullable day count with the current date-time.
 */
package app.quizhistory.row

import java.time.LocalDateTime

data class SetDaysUntilExam(val days: Int?, val currentLocalDateTime: LocalDateTime) : ScreenAction()
