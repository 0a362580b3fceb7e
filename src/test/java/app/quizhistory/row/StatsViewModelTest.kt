/*
 * Checks StatsViewModel's rows, header and actions without the UI. loadedState maps the store's
 * exam data, premium flag, questions, quizzes and answers through the StateMapper functions. It
 * then folds the resulting actions, in order, into the view model's current state with reduce. The
 * view model keeps its own state until updateState is called. Each test records quizzes on the
 * StudyHistory before building the state, and the handler tests drive ChoosePlanStateHandler and
 * ExamDateMapper directly.
 */
package app.quizhistory.row

import android.os.Bundle
import androidx.core.os.bundleOf
import app.common2.DatePickerParams
import app.common2.DateTimeUtil
import app.core.model.ExamType
import app.review.StudyHistory
import app.screens.ScreenName
import com.cyriro.android.R
import com.cyriro.android.api.common.Quiz
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The Analytics tab, through its view model, on quizzes recorded on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StatsViewModelTest {
    private val history = StudyHistory()
    private lateinit var vm: StatsViewModel

    @Before
    fun setUp() {
        history.start()
        val store = history.store
        // The store, its selected exam data and its preferences all come from the StudyHistory's
        // store, so every read sees the recorded quizzes.
        vm = StatsViewModel(history.app.resources, store, store.selectedExamData, DateTimeUtil(), store.appPreferences)
    }

    @After
    fun tearDown() = history.stop()

    /** The stored data mapped into actions as the presenter maps its streams, folded into the state. */
    private fun loadedState(): State {
        val store = history.store
        val questions = store.examQuestions!!.regularQuestions
        // The combined answers feed two of the actions below.
        val answers = StateMapper.COMBINE_QUESTIONS_AND_QUIZZES.apply(questions, store.questions)
        val actions = listOf(
            StateMapper.SET_EXAM_DATA.apply(store.selectedExamData.loadExamData()!!),
            StateMapper.SET_HAS_PREMIUM_ACCESS.apply(store.isPremiumExam()),
            StateMapper.SET_ALL_QUESTIONS.apply(questions),
            StateMapper.SET_QUIZZES.apply(store.questions),
            StateMapper.SET_NON_MOCK_EXAM_ANSWERS.apply(answers),
            StateMapper.ON_ERROR.apply(answers, store.favoriteQuestionIds)
        )
        // Each action is reduced onto the state from the step before, starting from the view
        // model's current state. The result is returned without being stored.
        return actions.fold(vm.currentState()) { state, action -> vm.reduce(action as ScreenAction, state) }
    }

    @Test
    fun perSubjectScoresAndHistoryRowsComeFromTheQuizzesTaken() {
        val now = LocalDateTime.now()
        // Yesterday's quiz has 2 of 4 answers right, which appears as 0.5 on the scores chart.
        history.record(ExamType.QUICK_10, now.minusDays(1), "AP-001" to true, "AP-002" to false, "AP-005" to true, "AP-004" to false)
        // Today's quiz, at midnight, has 2 of 3 answers right. It shows as 66% and as 0.66 on the
        // chart, so the percentage is cut off rather than rounded up to 67.
        history.record(ExamType.TIMED, now.toLocalDate().atStartOfDay(), "AP-005" to false, "AP-008" to true, "AP-003" to true)

        val view = vm.viewState(loadedState())
        val scores = view.rows.filterIsInstance<SubjectScoresRow>().single().viewState.subjectScores
            .associate { it.subjectNameText to it.scoreText.text.toString() }
        // the latest answer to AP-005 (incorrect) is the one that counts
        assertEquals(mapOf("Anatomy" to "50%", "Physiology" to "0%", "Kinesiology" to "100%"), scores)

        // Only date headers and quiz rows, in list order: today's header, today's quiz,
        // yesterday's header, yesterday's quiz.
        val history = view.rows.filter { it is QuizHistoryDateRow || it is QuizHistoryQuizRow }
        assertEquals("Today", (history[0] as QuizHistoryDateRow).dateText)
        assertEquals(ExamType.TIMED, (history[1] as QuizHistoryQuizRow).quiz.mode)
        assertEquals("66%", (history[1] as QuizHistoryQuizRow).scoreText)
        // Days other than today are labelled with the full month name, the two-digit day and the
        // year.
        assertEquals(now.minusDays(1).format(DateTimeFormatter.ofPattern("MMMM dd, yyyy")), (history[2] as QuizHistoryDateRow).dateText)
        // Yesterday's quiz had wrong answers, so its row shows no perfect-score icon.
        assertFalse((history[3] as QuizHistoryQuizRow).perfectScoreIconIsVisible)
        assertEquals(4, history.size)
        // three of the question bank answered correctly at last answer: AP-001, AP-003, AP-008
        val bank = this.history.store.examQuestions!!.regularQuestions.size
        assertEquals("3/$bank", view.headerViewState.correctAnsweredCountText.text.toString())
        // the quiz scores chart runs oldest to newest
        assertEquals(listOf(0.5f, 0.66f), view.rows.filterIsInstance<QuizScoresRow>().single().viewState.scorePercentages)
        // without a subscription the tab offers the upgrade first
        assertTrue(view.rows.first() is UpgradeButtonRow)
    }

    @Test
    fun aPastQuizOpensWithItsAnswers() {
        history.record(ExamType.QUICK_10, LocalDateTime.now().minusHours(3), "AP-001" to true, "AP-008" to false)
        val row = vm.viewState(loadedState()).rows.filterIsInstance<QuizHistoryQuizRow>().single()
        // The object id is compared with the unparcelled quiz's id at the end.
        assertNotNull(row.quiz.objectId)
        // the history row hands its quiz to the taken-quiz screen in the "Quiz" argument
        val args = Bundle().apply { putAll(bundleOf("Quiz" to row.quiz)) }
        // Writing the bundle to a Parcel and reading it back checks that the quiz and its answers
        // survive parcelling.
        val parcel = android.os.Parcel.obtain()
        args.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // Setting the class loader to Quiz's loader lets the Quiz be read back from the bundle.
        val opened = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = Quiz::class.java.classLoader }
            .getParcelable("Quiz", Quiz::class.java)!!
        assertEquals(listOf("AP-001" to true, "AP-008" to false), opened.answers.map { it.questionSerial to it.isCorrect })
        assertEquals(row.quiz.objectId, opened.objectId)
    }

    @Test
    fun theUpgradeRowOpensThePlansOfTheSelectedExamOnly() {
        val upgrade = ChoosePlanStateHandler(vm, 0)
        // Before the loaded state is stored there is no exam data, so the handler returns an empty
        // Optional.
        assertFalse("no exam data yet: nothing opens", upgrade.apply(Unit).isPresent)
        // updateState stores the loaded state, so the handler can now read the exam data.
        vm.updateState(loadedState())
        val params = upgrade.apply(Unit).get()
        assertEquals(history.store.selectedExamData.loadExamData(), params.examData)
        assertEquals(ScreenName.STATS, params.source)
    }

    @Test
    fun aPassedExamDateAsksOnceThenThePickerOpensOnThatDay() {
        val examDateTap = ExamDateMapper(vm, 0)
        // With no exam date set, the picker opens without an initial date.
        assertEquals(DatePickerParams(null, R.string.stats_exam_date_picker_title), (examDateTap.apply(Unit) as ShowDatePicker).params)
        // A days-until-exam value of -3 puts the exam date three days before the state's current
        // time.
        vm.updateState(examDateTap.apply(vm.currentState(), SetDaysUntilExam(-3, vm.currentState().currentLocalDateTime)) as State)
        // The first tap after the date has passed gives NoExamDateResult instead of a picker; only
        // the next tap opens the picker.
        assertEquals(NoExamDateResult, examDateTap.apply(Unit))
        val picker = examDateTap.apply(Unit) as ShowDatePicker
        // The picker opens on the passed date, three days before the state's current time.
        assertEquals(vm.currentState().currentLocalDateTime.minusDays(3), picker.params.initialLocalDate)
    }

    @Test
    fun withNoQuizTakenTheHistoryShowsItsFooter() {
        val view = vm.viewState(loadedState())
        // Nothing is recorded in this test, so the list ends in the footer row.
        assertTrue(view.rows.last() is QuizHistoryFooterRow)
        assertTrue(view.rows.filterIsInstance<SubjectScoresRow>().single().viewState.subjectScores.all { it.progressBarProgress == 0 })
    }
}
