/*
 * Turns stream values into screen actions or fixed values, with one behaviour per companion
 * instance. Single-value apply either wraps the item in a ScreenAction, returns a constant
 * whatever the input, or turns any input into an Observable of ExamDateFailed. Two-argument apply
 * either merges questions and quizzes into a deduplicated answer list, or narrows metrics to
 * answered questions. Casts to List check only the List type, so wrong element types fail later.
 */
package app.quizhistory.row

import account2.ExamDateFailed
import account2.ExamDateInProgress
import account2.ExamDateNone
import account2.ScheduledExamDateState
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function

/** Shared stream mappers for the screen; [index] selects which mapping runs. */
class StateMapper(private val index: Int) : Function<Any, Any>, BiFunction<Any, Any, Any> {
    /**
     * Indexes 0, 8, 11, 12 and 13 ignore item and return a constant. ON_ERROR (4), index 1 and any
     * unlisted index all reach the else branch.
     */
    override fun apply(item: Any): Any = when (index) {
        0 -> SetSetScheduledExamDateState(ExamDateNone)
        2 -> SetAllQuestions(item as List<Question>)
        3 -> SetExamData(item as ExamData?)
        5 -> SetHasPremiumAccess(item as Boolean)
        6 -> SetNonDraleLorAnswers(item as List<Answer>)
        7 -> SetQuizzes(item as List<Quiz>)
        8 -> ExamDateInProgress
        9 -> SetSetScheduledExamDateState(item as ScheduledExamDateState)
        10 -> SetStudyActivityCollapsed(item as Boolean)
        11 -> "true"
        12 -> "false"
        13 -> ""
        // Turns an error into a stream of the failed state.
        else -> Observable.just(ExamDateFailed)
    }

    /**
     * Index 1 builds the answer list; every other index, whatever its companion name, takes the
     * metrics branch.
     */
    override fun apply(
        first: Any,
        second: Any
    ): Any = if (index == 1) {
        val questions = first as List<Question>
        val quizzes = second as List<Quiz>
        val questionSerials = questions.map { it.serial }
        // Sorting by startedAt.iso in descending order before distinctBy means that when two
        // quizzes hold answers with the same ANSWER_FLAG key, the answer from the quiz that sorts
        // first is kept. Answers whose questionSerial is not among the given questions are dropped
        // afterwards.
        quizzes.asSequence()
            .filter { ItemSelector.NOT_MOCK_EXAM(it) as Boolean }
            .sortedByDescending { it.startedAt.iso }
            .flatMap { ItemSelector.QUIZ_FLAG(it) as List<Answer> }
            .distinctBy(ItemSelector.ANSWER_FLAG)
            .filter { questionSerials.contains(it.questionSerial) }
            .toList()
    } else {
        val answers = first as List<Answer>
        val metrics = second as List<GlobalQuestionMetric>
        // Example: answers on serials A, A, B and metrics for A, B, C leave the metrics for A and
        // B.
        val questionSerials = answers.map { it.questionSerial }.distinct()
        // Keep only the metrics of questions that have been answered.
        SetGlobalQuestionMetrics(metrics.filter { questionSerials.contains(it.questionSerial) })
    }

    companion object {
        @JvmField
        val CLEAR_SCHEDULED_EXAM_DATE = StateMapper(0)

        @JvmField
        val COMBINE_QUESTIONS_AND_QUIZZES = StateMapper(1)

        @JvmField
        val SET_ALL_QUESTIONS = StateMapper(2)

        @JvmField
        val SET_EXAM_DATA = StateMapper(3)

        @JvmField
        val ON_ERROR = StateMapper(4)

        @JvmField
        val SET_HAS_PREMIUM_ACCESS = StateMapper(5)

        @JvmField
        val SET_NON_MOCK_EXAM_ANSWERS = StateMapper(6)

        @JvmField
        val SET_QUIZZES = StateMapper(7)

        @JvmField
        val SCHEDULING_EXAM_DATE = StateMapper(8)

        @JvmField
        val SET_SCHEDULED_EXAM_DATE_STATE = StateMapper(9)

        @JvmField
        val SET_STUDY_ACTIVITY_COLLAPSED = StateMapper(10)

        @JvmField
        val TO_TRUE = StateMapper(11)

        @JvmField
        val TO_FALSE = StateMapper(12)

        @JvmField
        val TO_EMPTY = StateMapper(13)
    }
}
