/*
 * Checks DraleLorOnboardingViewModel built from the fixture's component and store. buildViewState
 * renders the initial state, and processAction turns a tap event in the state into an effect. For
 * an unpaid user that effect is the premium offer. After buyExam it is a StartQuiz, whose result
 * QuizParamsMapper turns into TakeQuizParams carrying a question request that is sent to the
 * server.
 */
package app.dralelor

import app.StudyFixture
import app.core.model.ExamType
import app.home.QuizParamsMapper
import com.cyriro.android.takequiz.TakeQuizParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Mock exam setup (job 14): DraleLorOnboardingViewModel on the data layer and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DraleLorOnboardingViewModelTest {
    /**
     * A new fixture is started in setUp and stopped in tearDown for every test.
     */
    private lateinit var f: StudyFixture

    @Before
    fun setUp() { f = StudyFixture().start() }

    @After
    fun tearDown() = f.stop()

    /**
     * Each test builds its view model only after preparing the store, which is why buyExam is
     * called first in the paid test.
     */
    private fun viewModel() = f.component.let {
        DraleLorOnboardingViewModel(DraleLorOnboardingResources(it.resources.get()), it.analyticsTracker.get(), f.store, it.dateTimeUtil.get())
    }

    @Test
    fun theOnlyMockExamIsPickedAndUnpaidStartingShowsThePremiumOffer() {
        val vm = viewModel()
        val view = vm.buildViewState(vm.state)
        val details = view.pages.first() as DraleLorDetailsPageViewState
        // There are exactly two pages, the details page followed by the premium page.
        assertEquals(listOf(details, PremiumPageViewState), view.pages)
        assertEquals("Anatomy Basics mock exam", details.headerText)
        assertEquals("2 questions", details.lengthText)
        assertEquals("10m", details.timeText.text.toString())
        // processAction reads the tap from the state it is given, so the tap event is copied into
        // that state.
        assertEquals(ShowPremiumEffect, vm.processAction(vm.state.copy(tapEvent = ExtraTimeToggleTapEvent(true))))
    }

    @Test
    fun aPaidUserStartsTheMockExamAndItsQuestionsAreFetched() {
        f.buyExam()
        val vm = viewModel()
        // Once the exam is bought, the same tap starts the quiz instead of showing the offer.
        val start = vm.processAction(vm.state.copy(tapEvent = ExtraTimeToggleTapEvent(true))) as StartQuiz
        assertEquals("MockAnat01", start.result.draleLorId)
        assertEquals(10, start.result.timeLimitMinutes)
        // the study tab turns the sheet's result into the quiz to open
        val params = QuizParamsMapper(f.homeReducer(), 0).apply(start.result) as TakeQuizParams
        assertEquals(ExamType.MOCK_EXAM, params.quiz.mode)
        val request = params.fetchDraleLorQuestionsRequest!!
        val api = f.component.apiClient.get()
        // withSession supplies sessionToken to the lambda. The served serials must match the ones
        // in the sheet's result.
        val questions = api.withSession { api.api.fetchDraleLorQuestions(sessionToken, request) }.blockingGet().result
        assertEquals(start.result.questionSerials.toSet(), questions.map { it.serial }.toSet())
        assertEquals(setOf("AP-M01", "AP-M02"), questions.map { it.serial }.toSet())
    }
}
