/*
 * Immutable state holder for the quiz history rows. Several fields have a matching Set action in
 * this package, and SetDaysUntilExam carries both daysUntilExam and currentLocalDateTime. examData
 * and daysUntilExam may be null, while timeOfDay has no matching action here.
 */
package app.quizhistory.row

import account2.ScheduledExamDateState
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.Question
import app.common2.ZonedDate
import java.time.LocalDateTime

data class State(
    val examData: ExamData?,
    val hasPremiumAccess: Boolean,
    val allQuestions: List<Question>,
    val nonDraleLorAnswers: List<Answer>,
    val quizzes: List<Quiz>,
    val globalQuestionMetrics: List<GlobalQuestionMetric>,
    val timeOfDay: ZonedDate,
    val currentLocalDateTime: LocalDateTime,
    val daysUntilExam: Int?,
    val setScheduledExamDateState: ScheduledExamDateState,
    val studyActivityIsCollapsed: Boolean
)
