/*
 * Drives the started LaunchActivity under Robolectric from the study tab's timed and
 * missed-questions cards, through their setup sheets, to what those sheets open. Each test first
 * seeds the StudyFixture with a purchase or recorded answers. tapCard then builds the activity,
 * finds the HomeFragment inside the DashboardFragment and clicks a card, and the test fetches the
 * sheet from the support fragment manager by its class-name tag. loadedQuiz polls the
 * TakeQuizFragment's view model until questions have loaded, so the assertions see the finished
 * quiz state. Clicks and fragment transactions only take effect once the paused main looper is
 * idled, which idle does.
 */
package app.ralrotec

import android.os.Looper
import android.view.View
import app.StudyFixture
import app.core.model.ExamType
import app.databinding.DashboardBinding
import app.databinding.SliderRalroTecBinding
import app.home.HomeFragment
import app.home.studyMissedQuestionsCard
import app.home.studyTimedQuizCard
import app.takequiz.QuestionsLoaded
import app.chooseplan.viewmodel.PaywallFragment
import app.screens.ScreenName
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.R
import com.cyriro.android.api.common.Answer
import com.cyriro.android.dashboard.DashboardFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.takequiz.TakeQuizFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Timed and missed-questions setups (job 13) through the started app: the study tab's card, the slider sheet, what it opens. */
@RunWith(RobolectricTestRunner::class)
class SliderSetupScreenTest {
    /**
     * Rebuilt and started before each test and stopped after it, so recorded answers and purchases
     * never carry over between tests.
     */
    private lateinit var f: StudyFixture

    @Before
    fun setUp() { f = StudyFixture().start() }

    @After
    fun tearDown() = f.stop()

    /**
     * Runs every task queued on the paused main looper; without it, clicks, fragment transactions
     * and navigation would not have happened before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Takes a selector so each test picks its own card but shares the lookup path: the activity's
     * first fragment, its DashboardFragment child, then that fragment's HomeFragment child. Each
     * step uses single(), so a missing or duplicate fragment fails the test instead of one being
     * picked.
     */
    private fun tapCard(card: (DashboardBinding) -> View): LaunchActivity {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get().also { idle() }
        val dashboard = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<DashboardFragment>().single()
        val home = dashboard.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        card(home.binding as DashboardBinding).performClick()
        idle()
        return activity
    }

    /**
     * Question loading finishes off the main looper, so this polls every 20 ms for up to ten
     * seconds of wall time, idling each time. After the deadline it returns whatever state is
     * held, and the !! throws only if no state was ever set.
     */
    private fun loadedQuiz(activity: LaunchActivity) = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
        .filterIsInstance<TakeQuizFragment>().single().let { quiz ->
            val end = System.currentTimeMillis() + 10_000
            while (quiz.viewModel.stateSource.value?.loadedQuestions !is QuestionsLoaded && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
            quiz.viewModel.stateSource.value!!
        }

    @Test
    fun theTimedCardOpensTheSliderSheetAndItsMinutesSetTheTimedQuiz() {
        val activity = tapCard { it.studyTimedQuizCard }
        // The sheet is found by its class name used as tag; the cast throws and fails the test if
        // nothing or another type was found.
        val sheet = activity.supportFragmentManager.findFragmentByTag(SliderRalroTecFragment::class.java.name) as SliderRalroTecFragment
        assertNotNull(sheet.analytics)
        val binding = sheet.binding as SliderRalroTecBinding
        // A slider value of 1 must come back as a one-minute time limit on the loaded quiz.
        binding.slider.value = 1f
        binding.actionButton.performClick()
        idle()

        // The destination is checked before waiting, because navigation completes on the idle
        // above while the questions load later.
        assertEquals(R.id.takeQuizFragment, activity.navController.currentDestination?.id)
        val loaded = loadedQuiz(activity)
        assertEquals(ExamType.TIMED, loaded.quiz.mode)
        assertEquals(1, loaded.quiz.timeLimitMinutes)
    }

    @Test
    fun aPaidUsersMissedCardStartsAQuizOfTheMissedQuestionsOnly() {
        // buyExam makes the user paid, which is what lets the missed sheet start a quiz; the
        // unpaid test below gets the plans for the same click.
        f.buyExam()
        // AP-002 is answered wrongly and AP-001 correctly, so the quiz must hold AP-002 alone.
        f.recordQuiz(ExamType.QUICK_10, listOf(Answer(false, setOf("a"), "AP-002"), Answer(true, setOf("a"), "AP-001")))
        val activity = tapCard { it.studyMissedQuestionsCard }
        val sheet = activity.supportFragmentManager.findFragmentByTag(MissedQuestionsConfigFragment::class.java.name) as MissedQuestionsConfigFragment
        (sheet.binding as SliderRalroTecBinding).actionButton.performClick()
        idle()

        val loaded = loadedQuiz(activity)
        assertEquals(ExamType.MISSED_QUESTIONS, loaded.quiz.mode)
        assertEquals(listOf("AP-002"), (loaded.loadedQuestions as QuestionsLoaded).questionData.map { it.question.serial })
    }

    @Test
    fun anUnpaidUsersMissedSheetOffersThePlansInsteadOfTheQuiz() {
        // No purchase here, so the same action button must open the plans instead of a quiz.
        f.recordQuiz(ExamType.QUICK_10, listOf(Answer(false, setOf("a"), "AP-002")))
        val activity = tapCard { it.studyMissedQuestionsCard }
        val sheet = activity.supportFragmentManager.findFragmentByTag(MissedQuestionsConfigFragment::class.java.name) as MissedQuestionsConfigFragment
        (sheet.binding as SliderRalroTecBinding).actionButton.performClick()
        idle()

        val plans = activity.supportFragmentManager.fragments.filterIsInstance<PaywallFragment>().single()
        // The plans receive a ChoosePlanParams under the "Params" argument, whose source names the
        // setup screen that opened them.
        assertEquals(ScreenName.MISSED_QUESTIONS_QUIZ_SETUP, plans.requireArguments().getParcelable<ChoosePlanParams>("Params")!!.source)
        // The plans are a fragment in the activity's support manager, not a navigation
        // destination, so the nav controller is still on the dashboard.
        assertEquals(R.id.dashboardFragment, activity.navController.currentDestination?.id)

        // Its close button closes the plans and leaves the app on the dashboard.
        plans.requireView().findViewById<View>(R.id.close).performClick()
        idle()
        // Closing must only remove the plans; the activity is not finishing, so the close does not
        // end the app.
        assertTrue(activity.supportFragmentManager.fragments.none { it is PaywallFragment })
        assertFalse(activity.isFinishing)
    }
}
