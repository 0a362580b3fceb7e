/*
 * Tests ReviewViewModel's reducer and view mapping without any view. Each test records quizzes in
 * StudyHistory and builds the state the presenter's first action gives, through answeredState. It
 * then feeds actions to handleAction and reads the result with viewState or navigation. The view
 * model runs on a trampoline scheduler, so every call completes synchronously. handleAction takes
 * the previous state as an argument, so one base state can be branched into several action
 * sequences.
 */
package app.review

import app.common2.DateTimeUtil
import app.core.model.ExamType
import app.qotd.QotdSource
import app.quiz.FilterHeaderRow
import app.quiz.NoAnsweredQuestionsRow
import app.quiz.NoFilterResultsRow
import app.quiz.QuestionRow
import app.quiz.QuestionRowSelection
import app.quiz.QuestionRowSelectionAndTab
import app.quiz.QuestionTab
import app.quiz.SearchEmptyStateRow
import app.quiz.SelectionTab
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime
import java.util.Optional

/** The Questions tab, through its view model, on quizzes recorded on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ReviewViewModelTest {
    /**
     * Started in setUp, after which the view model is built on its store.
     */
    private val history = StudyHistory()
    private lateinit var vm: ReviewViewModel

    @Before
    fun setUp() {
        history.start()
        val store = history.store
        vm = ReviewViewModel(
            QuestionListMapper(history.app.resources, store, DateTimeUtil(), store.appPreferences),
            store.selectedExamData, store, QotdSource(store, DateTimeUtil()), Schedulers.trampoline()
        )
    }

    @After
    fun tearDown() = history.stop()

    /** The state once the stored quizzes are read, as the presenter's first action does. */
    private fun answeredState(): ReviewState {
        val store = history.store
        // QuestionsWithAnswers combines the stored questions, the exam's regular questions and the
        // user's exam metadata into one action. The !! calls need the started history to have
        // loaded an exam and its metadata.
        val action = QuestionsWithAnswers().apply(store.questions, store.examQuestions!!.regularQuestions,
            store.userExamMetadata!!, Optional.empty(), store.isPremiumExam())
        // The action is applied to the view model's initial state, giving the base state each test
        // works from.
        return vm.handleAction(action, vm.stateSource.value!!)
    }

    private fun serials(rows: List<Any>) = rows.filterIsInstance<QuestionRow>().map { it.serial }

    @Test
    fun theListHoldsTheQuestionsAnsweredAndASubjectFilterNarrowsIt() {
        // The first quiz starts a day back, so the second, two hours later, is still in the past
        // and is the latest one.
        val start = LocalDateTime.now().minusDays(1)
        history.record(ExamType.QUICK_10, start, "AP-001" to true, "AP-005" to false, "AP-008" to true, "AP-003" to true)
        // a later quiz answers AP-005 again: its latest answer counts
        history.record(ExamType.QUICK_10, start.plusHours(2), "AP-005" to true, "AP-002" to false)

        val state = answeredState()
        val view = vm.viewState(state)
        // AP-005 is listed once even though it was answered twice, so five distinct serials are
        // shown.
        assertEquals(setOf("AP-001", "AP-005", "AP-008", "AP-003", "AP-002"), serials(view.selectedTabRows).toSet())
        assertTrue(view.selectedTabRows.first() is FilterHeaderRow)
        // AP-005's earlier wrong answer is replaced by its later right one, which leaves AP-002 as
        // the only incorrect question.
        assertEquals(listOf("AP-002"), serials(view.questionRowGroups.incorrectRows))
        // paid questions stay locked without a subscription
        val locked = view.questionRowGroups.allRows.filter { it.isLocked }.map { it.serial }
        assertEquals(listOf("AP-003"), locked)

        // handleAction returns a new state and leaves the base state unchanged, so each filter
        // below starts from the same unfiltered state.
        val physiology = vm.viewState(vm.handleAction(ReviewMapper.SET_SUBJECTS.apply(setOf("Physiology")), state))
        assertEquals(listOf("AP-005"), serials(physiology.selectedTabRows))
        // The subject filter is applied first and the incorrect tab second. AP-005, the only
        // Physiology question, was last answered correctly, so nothing is left to list.
        val incorrectPhysiology = vm.viewState(vm.handleAction(SetSelectedTab(QuestionTab.INCORRECT),
            vm.handleAction(ReviewMapper.SET_SUBJECTS.apply(setOf("Physiology")), state)))
        // The header keeps the applied subject, and NoFilterResultsRow takes the place of the
        // question rows.
        assertEquals(listOf(FilterHeaderRow("", null, listOf("Physiology")), NoFilterResultsRow), incorrectPhysiology.selectedTabRows)
    }

    @Test
    fun withNoQuizTakenTheListShowsItsEmptyState() {
        // With nothing recorded, the whole list is a single NoAnsweredQuestionsRow.
        val view = vm.viewState(answeredState())
        assertEquals(listOf(NoAnsweredQuestionsRow), view.selectedTabRows)
        assertTrue(view.questionRowGroups.allRows.isEmpty())
    }

    @Test
    fun aSearchWithNoMatchSaysSoAndATappedQuestionOpensItsTabForReview() {
        history.record(ExamType.QUICK_10, LocalDateTime.now().minusHours(1), "AP-001" to true, "AP-008" to false)
        val state = answeredState()
        // The empty-search row must come last, after the filter header.
        val searched = vm.viewState(vm.handleAction(ReviewMapper.SET_SEARCH_TEXT.apply("zzz-no-such-text"), state))
        assertTrue(searched.selectedTabRows.last() is SearchEmptyStateRow)

        val rows = vm.viewState(state).questionRowGroups.allRows
        val tapped = rows.single { it.serial == "AP-008" }
        // The selection carries the tapped row, the full row list and the ALL tab, and the tab
        // gives the "All" title asserted below.
        val tap = QuestionRowSelectionAndTab(QuestionRowSelection(tapped, rows), SelectionTab.ALL)
        val effect = vm.navigation(vm.handleAction(ReviewMapper.SELECT_QUESTION.apply(tap), state)) as ReviewQuestions
        assertTrue(effect.params.reviewMode)
        assertEquals("All", effect.params.reviewModeTitle)
        // The quiz holds every row's serial in list order, and its selected index points at the
        // tapped row: if AP-008 is second, the index is 1.
        assertEquals(rows.map { it.serial }, effect.params.quiz.questionSerials)
        assertEquals(rows.indexOf(tapped), effect.params.quiz.selectedQuestionIndex)
        // Clearing the selection from the base state gives NoEffect, so navigation is produced
        // only while a question is selected.
        assertEquals(NoEffect, vm.navigation(vm.handleAction(ReviewMapper.CLEAR_SELECTION_MAPPER.apply(Unit), state)))
    }
}
