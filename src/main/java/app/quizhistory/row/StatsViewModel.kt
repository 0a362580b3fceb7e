/*
 * Holds the stats tab's State, folds ScreenActions into it with reduce, and derives from each
 * state the view state the fragment draws: a header, then the rows. The figures come from three
 * sources: nonDraleLorAnswers scored against allQuestions, each quiz's own correct and incorrect
 * counts, and the community's question metrics. updateState stores whatever state reduce returns,
 * and currentState or initialState give the one to fold the next action into. navigation never
 * asks for an effect.
 */
package app.quizhistory.row

import account2.ExamDateNone
import android.content.res.Resources
import android.view.View
import app.account2.ExamPreferences
import app.account2.PreferenceStore
import app.account2.UserDataStore
import app.base.BaseViewModel
import app.common2.DateTimeUtil
import app.common2.TimeOfDay
import app.core.model.ExamType
import app.quiz2.QuizScoresViewState
import app.ui.studyprogress.StudyProgressViewState
import com.cyriro.android.R
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.cyriro.android.stats.subjectscores.SubjectScoresViewState
import com.cyriro.android.util.AccessibleText
import java.time.format.DateTimeFormatter

/**
 * The Analytics tab: the summary card, study progress, per-subject scores and the quiz history,
 * all derived from the stored quizzes (the latest answer to each question counts; mock exams keep
 * their own scoring) and the exam's question bank.
 */
class StatsViewModel(
    val resources: Resources,
    val userDataStore: UserDataStore,
    val examPreferences: ExamPreferences,
    val clock: DateTimeUtil,
    val preferenceStore: PreferenceStore
) : BaseViewModel<State, StatsTabViewState, StatsTabEvent>() {

    // Dates as in "March 05, 2024".
    private val dateFormatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy")

    /** Where the presenter's state steps start from: the state as it stands. */
    val initialState: State
        get() = stateSource.value ?: freshState

    /**
     * A getter, so each read builds a new state stamped with the clock's time at that read: no
     * exam data, no premium access, empty lists, ExamDateNone as the scheduling state and the
     * activity card expanded.
     */
    private val freshState: State
        get() {
            val now = clock.now()
            return State(null, false, emptyList(), emptyList(), emptyList(), emptyList(),
                TimeOfDay.fromDateTime(now), now, null, ExamDateNone, false)
        }

    /**
     * Setting a state at construction means stateSource always holds one, which currentState's
     * non-null assertion depends on.
     */
    init {
        setState(freshState)
    }

    fun currentState(): State = stateSource.value!!

    fun updateState(state: State) = setState(state)

    /**
     * Pure: it returns a changed copy and leaves the given state alone. SetDaysUntilExam also
     * moves currentLocalDateTime and recomputes timeOfDay from it, while StatsStateWrapper sets
     * timeOfDay alone.
     */
    fun reduce(action: ScreenAction, state: State): State = when (action) {
        is SetExamData -> state.copy(examData = action.examData)
        is SetHasPremiumAccess -> state.copy(hasPremiumAccess = action.hasPremiumAccess)
        is SetAllQuestions -> state.copy(allQuestions = action.questions)
        is SetNonDraleLorAnswers -> state.copy(nonDraleLorAnswers = action.answers)
        is SetQuizzes -> state.copy(quizzes = action.quizzes)
        is SetGlobalQuestionMetrics -> state.copy(globalQuestionMetrics = action.metrics)
        is SetDaysUntilExam -> state.copy(daysUntilExam = action.days, currentLocalDateTime = action.currentLocalDateTime,
            timeOfDay = TimeOfDay.fromDateTime(action.currentLocalDateTime))
        is SetSetScheduledExamDateState -> state.copy(setScheduledExamDateState = action.state)
        is SetStudyActivityCollapsed -> state.copy(studyActivityIsCollapsed = action.isCollapsed)
        is StatsStateWrapper -> state.copy(timeOfDay = action.today)
    }

    /**
     * No state asks for an effect, so this always returns NoStatsTabEvent, which navigationEvents
     * drops.
     */
    override fun navigation(state: State): StatsTabEvent = NoStatsTabEvent

    /**
     * Rows come in a fixed order: the upgrade row only without premium access, then study progress
     * and subject scores, the quiz scores card only once a quiz exists, and the history rows last.
     */
    override fun viewState(state: State): StatsTabViewState {
        val rows = ArrayList<StatsTabRow>()
        if (!state.hasPremiumAccess) rows += UpgradeButtonRow(resources.getString(R.string.stats_upgrade))
        rows += StudyProgressRow(studyProgress(state))
        rows += SubjectScoresRow(SubjectScoresViewState(resources.getString(R.string.stats_subject_scores_title), subjectScores(state)))
        quizScores(state)?.let { rows += QuizScoresRow(it) }
        rows += quizHistory(state)
        return StatsTabViewState(header(state), rows)
    }

    /**
     * A whole percent rounded down, and 0 when the whole is 0: 2 of 3 gives 66.
     */
    private fun percent(part: Int, whole: Int) = if (whole == 0) 0 else part * 100 / whole

    /**
     * Exactly 70 counts as good and 69 as bad.
     */
    private fun scoreColor(score: Int) = if (score >= PASSING_SCORE) R.color.stats_score_good else R.color.stats_score_bad

    private fun header(state: State): StatsTabHeaderViewState {
        val answers = state.nonDraleLorAnswers
        val correct = answers.count { it.isCorrect }
        val total = state.allQuestions.size
        val metrics = state.globalQuestionMetrics
        // A missing tally counts as 0; 600 correct and 400 incorrect give a community score of 60
        // and a gauge dot at 0.6.
        val communityCorrect = metrics.sumOf { it.answeredCorrectlyCount ?: 0 }
        val communityAll = communityCorrect + metrics.sumOf { it.answeredIncorrectlyCount ?: 0 }
        // The average is over the answers given, not the bank: 30 correct of 40 answered gives 75,
        // while the gauge bar shows those 30 against a 200-question bank as 0.15.
        val average = percent(correct, answers.size)
        val community = percent(communityCorrect, communityAll)
        // days drives the date button: null shows the set-date prompt and hides the circle, a
        // negative count turns the text to the bad-score colour, and otherwise the count fills the
        // plural string as both quantity and argument.
        val days = state.daysUntilExam
        return StatsTabHeaderViewState(
            backgroundColorRes = R.color.stats_header_background,
            blobTintColorRes = R.color.stats_header_blob,
            examNameText = state.examData?.name ?: "",
            examDateText = if (days == null) resources.getString(R.string.stats_set_exam_date)
                else resources.getQuantityString(R.plurals.stats_days_until_exam, days, days),
            examDateCircleVisibility = if (days == null) View.GONE else View.VISIBLE,
            examDateCircleWidthRes = R.dimen.stats_exam_date_circle_width,
            examDateTextColorRes = if (days != null && days < 0) R.color.stats_score_bad else R.color.stats_text,
            correctAnsweredCountText = AccessibleText(
                resources.getString(R.string.stats_correct_count, correct, total),
                resources.getString(R.string.stats_correct_count_description, correct, total)),
            gaugeBarPercentage = if (total == 0) 0f else correct.toFloat() / total,
            gaugeDotPercentage = if (communityAll == 0) 0f else communityCorrect.toFloat() / communityAll,
            gaugeBarStartColorRes = R.color.stats_gauge_start,
            gaugeBarEndColorRes = R.color.stats_gauge_end,
            gaugeDotColorRes = R.color.stats_gauge_dot,
            gaugeDotBorderColorRes = R.color.stats_header_background,
            averageStudyScoreText = resources.getString(R.string.stats_percent, average),
            communityScoreText = AccessibleText(
                resources.getString(R.string.stats_percent, community),
                resources.getString(R.string.stats_community_score_description, community))
        )
    }

    /**
     * Progress is answers over bank size: 50 answered of 200 gives 25 percent and 150 left. The
     * premium count takes only answers whose serial belongs to a paid question in the bank.
     */
    private fun studyProgress(state: State): StudyProgressViewState {
        val total = state.allQuestions.size
        val answered = state.nonDraleLorAnswers.size
        val paidSerials = state.allQuestions.filter { it.isPaid }.map { it.serial }.toSet()
        val premiumAnswered = state.nonDraleLorAnswers.count { it.questionSerial in paidSerials }
        return StudyProgressViewState(
            resources.getString(R.string.stats_study_progress_title),
            percent(answered, total),
            resources.getString(R.string.stats_question_bank),
            total.toString(),
            answered.toString(),
            (total - answered).toString(),
            state.hasPremiumAccess,
            premiumAnswered.toString()
        )
    }

    /** One score per subject of the question bank, in the order the bank lists them. */
    private fun subjectScores(state: State): List<SubjectScore> {
        // associateBy keeps the last answer for a serial, so each question is scored once.
        val answersBySerial: Map<String, Answer> = state.nonDraleLorAnswers.associateBy { it.questionSerial }
        // groupBy keeps the order in which subjects first appear in the bank, and that sets the
        // card's order.
        val bySubject = state.allQuestions.groupBy { it.subject.name }
        return bySubject.entries.mapIndexed { index, (subject, questions) ->
            val answers = questions.mapNotNull { answersBySerial[it.serial] }
            val correct = answers.count { it.isCorrect }
            // The score is correct over answered within the subject, while the bar is correct over
            // all its questions: 4 right of 5 answered out of 20 gives a score of 80 and a bar at
            // 20.
            val score = percent(correct, answers.size)
            SubjectScore(
                subjectNameText = subject,
                correctCountText = AccessibleText(
                    resources.getString(R.string.stats_correct_count, correct, questions.size),
                    resources.getString(R.string.stats_correct_count_description, correct, questions.size)),
                progressBarProgress = percent(correct, questions.size),
                progressBarIndicatorColorRes = if (answers.isEmpty()) R.color.stats_score_none else scoreColor(score),
                progressBarIndicatorBorderColorRes = R.color.stats_header_background,
                scoreText = if (answers.isEmpty()) AccessibleText("–", resources.getString(R.string.stats_no_score))
                    else AccessibleText(resources.getString(R.string.stats_percent, score), resources.getString(R.string.stats_percent, score)),
                dividerIsVisible = index < bySubject.size - 1
            )
        }
    }

    /** The scores of the last quizzes, oldest first, for the bar chart; none before a quiz is taken. */
    private fun quizScores(state: State): QuizScoresViewState? {
        // Sorted oldest first by startedAt.iso and cut to the last RECENT_QUIZ_COUNT, so the chart
        // reads left to right in time.
        val recent = state.quizzes.sortedBy { it.startedAt.iso }.takeLast(RECENT_QUIZ_COUNT)
        if (recent.isEmpty()) return null
        // Percents are rounded down before scaling, so 2 of 3 plots as 0.66. The center label is
        // dates[size / 2]: the sixth of ten dates, and with one quiz all three labels show the
        // same date.
        val dates = recent.map { it.startedAt.iso.toLocalDate().format(dateFormatter) }
        return QuizScoresViewState(
            scorePercentages = recent.map { percent(it.correctCount, it.correctCount + it.incorrectCount) / 100f },
            startDateText = dates.first(),
            endDateText = dates.last(),
            centerDateText = dates[dates.size / 2],
            textDescriptionText = resources.getQuantityString(R.plurals.stats_quiz_scores_description, recent.size, recent.size)
        )
    }

    /** The quizzes taken, newest first, under a header for each day; a footer when there are none. */
    private fun quizHistory(state: State): List<StatsTabRow> {
        // Sorted newest first; groupBy keeps that order, so days run newest first and each day's
        // quizzes stay newest first.
        val quizzes = state.quizzes.sortedByDescending { it.startedAt.iso }
        if (quizzes.isEmpty()) return listOf(QuizHistoryFooterRow(resources.getString(R.string.stats_no_quiz_history)))
        val paidSerials = state.allQuestions.filter { it.isPaid }.map { it.serial }.toSet()
        val rows = ArrayList<StatsTabRow>()
        for ((day, dayQuizzes) in quizzes.groupBy { it.startedAt.iso.toLocalDate() }) {
            // The comparison uses currentLocalDateTime, which only SetDaysUntilExam moves.
            val dateText = if (day == state.currentLocalDateTime.toLocalDate()) resources.getString(R.string.stats_today) else day.format(dateFormatter)
            rows += QuizHistoryDateRow(day, dateText)
            dayQuizzes.forEach { rows += historyRow(it, state.hasPremiumAccess, paidSerials) }
        }
        return rows
    }

    private fun historyRow(quiz: Quiz, hasPremiumAccess: Boolean, paidSerials: Set<String>): QuizHistoryQuizRow {
        val score = percent(quiz.correctCount, quiz.correctCount + quiz.incorrectCount)
        val isQotd = quiz.mode == ExamType.QOTD
        // all() is true on an empty list, so a question of the day with no answers counts as
        // correct.
        val qotdCorrect = isQotd && quiz.answers.all { it.isCorrect }
        val level = quiz.levelUpProgress?.level
        return QuizHistoryQuizRow(
            quiz = quiz,
            iconTintColorRes = R.color.stats_text,
            scoreBackgroundColorRes = scoreColor(score),
            scoreText = resources.getString(R.string.stats_percent, score),
            scoreIsVisible = !isQotd,
            perfectScoreIconIsVisible = !isQotd && quiz.incorrectCount == 0,
            // A question of the day on a paid question stays locked without premium access.
            isLocked = isQotd && !hasPremiumAccess && quiz.answers.any { it.questionSerial in paidSerials },
            qotdCorrectIconIsVisible = qotdCorrect,
            qotdIncorrectIconIsVisible = isQotd && !qotdCorrect,
            levelUpText = if (quiz.mode == ExamType.LEVEL_UP && level != null)
                AccessibleText(resources.getString(R.string.stats_level, level), resources.getString(R.string.stats_level, level)) else null
        )
    }

    companion object {
        /**
         * Used by scoreColor for every score colour on the tab.
         */
        const val PASSING_SCORE = 70
        const val RECENT_QUIZ_COUNT = 10
    }
}
