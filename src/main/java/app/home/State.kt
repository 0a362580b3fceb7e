/*
 * A snapshot of fifteen home values, all declared val, where equality compares every field and
 * copy() yields altered versions.
 */
package app.home

import app.common2.ZonedDate
import app.ui.widgets.CalendarType
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import java.time.LocalDateTime

/**
 * Only examData, qotd, signUpDate, examDate and savedQuiz are nullable and may be absent, and
 * quizSelection always embeds one QuizSelection variant.
 */
data class State constructor(
    val examData: SelectedExamData.ExamData?,
    val hasPremiumAccess: Boolean,
    val quizzes: List<Quiz>,
    val qotd: Question?,
    val signUpDate: LocalDateTime?,
    val examDate: LocalDateTime?,
    val savedQuiz: Quiz?,
    val timeOfDay: ZonedDate,
    val currentDateTime: LocalDateTime,
    val selectedCalendarType: CalendarType,
    val showCalendarTextDescriptionIsChecked: Boolean,
    val offerDraleLor: Boolean,
    val quizSelection: QuizSelection,
    val showReferralGreeting: Boolean,
    val isLevelUpEnabled: Boolean
)
