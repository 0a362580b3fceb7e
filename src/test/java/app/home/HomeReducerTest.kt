/*
 * Checks HomeReducer, which the fixture builds over its store and server. load maps each Study tab
 * data source through QuizRouteMapper and folds the changes into the reducer's state. The tests
 * then read computeViewState and buildQuizSetup. recordQuiz and SaveInProgressQuiz prepare the
 * store before load, so the order matters: whatever the store holds when load runs is what the
 * state reflects. DispatchFunction and LevelUpTask are called directly with index arguments to
 * check what they return for that state.
 */
package app.home

import app.StudyFixture
import app.account2.SaveInProgressQuiz
import app.account2.loadCachedInProgressQuiz
import app.core.model.BackupMode
import app.core.model.ExamType
import app.core.model.ExplanationTiming
import app.qotd.QotdSource
import app.quizbuilder.createQuiz
import app.ralrotec.DraleLorOnboardingParams
import app.ralrotec.LevelUpConfigParams
import app.screens.ScreenName
import app.ui.widgets.DateViewType
import com.cyriro.android.api.common.Answer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime
import java.util.Optional

/** Study tab (job 12) and Level Up's switch (job 15): HomeReducer on the data layer and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeReducerTest {
    private lateinit var f: StudyFixture
    private lateinit var reducer: HomeReducer

    @Before
    fun setUp() {
        f = StudyFixture().start()
        // The reducer comes from the fixture, so it reads the same store that the tests prepare.
        reducer = f.homeReducer()
    }

    @After
    fun tearDown() = f.stop()

    /** Folds the changes into the reducer's state, as the study tab's presenter does. */
    private fun apply(vararg changes: Any) {
        // Each change is reduced onto the state accumulated so far, and the result is set once at
        // the end. The cast requires every change to be a PlanHeader.
        reducer.setState(changes.fold(reducer.state) { s, change -> reducer.reduce(change as PlanHeader, s) })
    }

    /** The data sources of the study tab (no saved quiz file: none in progress), mapped by the tab's own route mapper. */
    private fun load() = apply(
        QuizRouteMapper.EXAM_DATA_ROUTE.apply(f.exam),
        QuizRouteMapper.USER_FLAG_ROUTE.apply(f.store.isPremiumExam()),
        QuizRouteMapper.QUESTION_LIST_ROUTE.apply(f.store.questions),
        QuizRouteMapper.QUESTION_ROUTE.apply(QotdSource(f.store, f.component.dateTimeUtil.get()).updates.blockingFirst()),
        QuizRouteMapper.OPTIONAL_QUIZ_ROUTE.apply(Single.defer(loadCachedInProgressQuiz(f.store)).onErrorReturnItem(Optional.empty<Any>()).blockingGet())
    )

    @Test
    fun theStudyTabShowsTheQuestionOfTheDayAndTheProgressFromTheServer() {
        // One right answer and one wrong answer recorded today.
        f.recordQuiz(ExamType.QUICK_10, listOf(Answer(true, setOf("a"), "AP-001"), Answer(false, setOf("b"), "AP-002")))
        load()
        // The question of the day must be present after load, and its serial is checked below.
        val qotd = reducer.state.qotd!!
        val view = reducer.computeViewState(reducer.state)
        assertEquals("Anatomy Basics", view.headerExamNameText)
        assertTrue("today's question is there and not yet answered", view.qotdIsEnabled)
        assertTrue("unpaid: the upgrade banner shows", view.upgradeBannerAndPremiumLabelsAreVisible)
        // The single quiz recorded today makes the streak 1.
        assertEquals("Streak: 1", view.calendarViewState.streakText)
        val today = view.calendarViewState.dateConfigs.single { it.isToday }
        assertEquals(DateViewType.CIRCLE, today.dateViewType)
        // the question of the day opens as a one-question quiz
        val selection = reducer.buildQuizSetup(ExamType.QOTD) as QotD
        assertEquals(listOf(qotd.serial), selection.params.quiz.questionSerials)
    }

    @Test
    fun quick10OfAnUnpaidUserFetchesFreeQuestionsAndWithNoneLeftAsksToUpgrade() {
        load()
        val quick10 = reducer.buildQuizSetup(ExamType.QUICK_10) as Quick10Route
        val api = f.component.apiClient.get()
        val request = quick10.params.fetchQuizQuestionsRequest!!
        val questions = api.withSession { api.api.fetchQuizQuestions(sessionToken, request) }.blockingGet().result
        // These four are the questions served free to an unpaid user.
        assertEquals(setOf("AP-001", "AP-002", "AP-005", "AP-008"), questions.map { it.serial }.toSet())

        // Answering every free question leaves none unseen, so the next Quick 10 must ask for an
        // upgrade.
        f.recordQuiz(ExamType.QUICK_10, questions.map { Answer(true, setOf("a"), it.serial) })
        load()
        // OutOfFreeQuestions wraps the route the user tried to open.
        val selection = reducer.buildQuizSetup(ExamType.QUICK_10) as OutOfFreeQuestions
        assertTrue(selection.quizSelection is Quick10Route)
        // With no free questions left, dispatch index 1 yields a present Optional.
        assertTrue((DispatchFunction(reducer, 1).apply(null) as Optional<*>).isPresent)
    }

    @Test
    fun aSavedQuizInProgressBringsTheResumePromptFirst() {
        // The quiz is saved before load, so the loaded state contains a quiz in progress.
        val saved = createQuiz(ExamType.QUICK_10, LocalDateTime.now(), ExplanationTiming.AS_I_GO, BackupMode.MANUAL, questionSerials = listOf("AP-001"))
        Single.defer(SaveInProgressQuiz(f.store, saved)).blockingGet()
        load()
        // Any mode asked for while a quiz is saved returns ResumeQuizRoute first, and it carries
        // the selection that would otherwise open.
        val selection = reducer.buildQuizSetup(ExamType.MOCK_EXAM) as ResumeQuizRoute
        assertEquals(saved, selection.toResume.quiz)
        assertFalse(selection.toResume.reviewMode)
        assertEquals(PremiumQuiz(DraleLorOnboardingParams.INSTANCE, ScreenName.MOCK_EXAM_SETUP), selection.quizSelection)
        // Dispatch index 2 hands the same resume selection back.
        assertEquals(Optional.of(selection), DispatchFunction(reducer, 2).apply(null))
    }

    @Test
    fun levelUpShowsWhenTheServerEnablesItAndOpensItsSetup() {
        load()
        // The Level Up button stays hidden until the server's Level Up data has been folded in.
        assertFalse(reducer.computeViewState(reducer.state).levelUpButtonIsVisible)
        // LevelUpTask returns an Observable, and only its first value is applied.
        apply((LevelUpTask(reducer, 2).apply(f.exam) as Observable<*>).blockingFirst())
        assertTrue(reducer.computeViewState(reducer.state).levelUpButtonIsVisible)
        assertEquals(PremiumQuiz(LevelUpConfigParams(false), ScreenName.LEVEL_UP_SETUP), reducer.buildQuizSetup(ExamType.LEVEL_UP))
    }
}
