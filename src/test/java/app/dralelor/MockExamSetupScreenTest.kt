/*
 * Runs the mock exam setup through the started app. The tests tap the Study tab's card, check the
 * sheet it opens, and start it. One test waits for the quiz fragment's loaded questions, and the
 * other submits the quiz and closes its results. Fragment transactions and navigation need the
 * main looper idled after each tap. Question loading runs off the main thread, so it is polled
 * with await. Each test uses its own fixture, and buyExam comes first so that starting the sheet
 * opens the quiz.
 */
package app.dralelor

import android.os.Looper
import app.StudyFixture
import app.core.model.ExamType
import app.databinding.DashboardBinding
import app.home.HomeFragment
import app.home.draleLorCard
import app.takequiz.QuestionsLoaded
import com.cyriro.android.R
import com.cyriro.android.dashboard.DashboardFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.takequiz.TakeQuizFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Mock exam setup (job 14) through the started app: the study tab's card, the sheet, the quiz it opens. */
@RunWith(RobolectricTestRunner::class)
class MockExamSetupScreenTest {
    private lateinit var f: StudyFixture

    @Before
    fun setUp() { f = StudyFixture().start() }

    @After
    fun tearDown() = f.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds (the app's io work runs on other threads). */
    private fun await(condition: () -> Boolean) {
        // The wait is capped at 10 seconds and does not assert by itself. The assertion that
        // follows it fails if the condition never held.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
    }

    @Test
    fun theMockExamCardOpensItsSheetInjectedAndStartingOpensTheMockExamWithItsQuestions() {
        // Buying first makes the start button open the quiz instead of the premium offer.
        f.buyExam()
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get().also { idle() }
        val dashboard = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<DashboardFragment>().single()
        val home = dashboard.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        (home.binding as DashboardBinding).draleLorCard.performClick()
        idle()

        // The sheet is found under its class name used as the tag, and the cast fails if another
        // fragment holds that tag.
        val sheet = activity.supportFragmentManager.findFragmentByTag(DraleLorOnboardingFragment::class.java.name) as DraleLorOnboardingFragment
        assertTrue(sheet.presenter is DraleLorOnboardingPresenter)
        // The page counter reads the current page out of two.
        assertEquals("1/2", sheet.binding.pageNumber.text.toString())
        sheet.binding.startButton.performClick()
        idle()

        assertEquals(R.id.takeQuizFragment, activity.navController.currentDestination?.id)
        val quiz = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<TakeQuizFragment>().single()
        // The quiz's questions arrive from a background load, so the test polls the state source
        // until they are loaded.
        await { quiz.viewModel.stateSource.value?.loadedQuestions is QuestionsLoaded }
        val loaded = quiz.viewModel.stateSource.value!!
        assertEquals(ExamType.MOCK_EXAM, loaded.quiz.mode)
        val serials = (loaded.loadedQuestions as QuestionsLoaded).questionData.map { it.question.serial }
        assertEquals(setOf("AP-M01", "AP-M02"), serials.toSet())
    }

    @Test
    fun theMockExamsResultsCloseToTheStudyTabInsteadOfItsScoringScreen() {
        f.buyExam()
        // startStudyTab returns the started activity together with the Study tab's binding.
        val (activity, study) = f.startStudyTab()
        study.draleLorCard.performClick()
        idle()
        (activity.supportFragmentManager.findFragmentByTag(DraleLorOnboardingFragment::class.java.name) as DraleLorOnboardingFragment)
            .binding.startButton.performClick()
        idle()
        f.submitQuiz(activity)
        // A mock exam's results open on their own destination.
        assertEquals(R.id.fragment_mock_exam_results, activity.navController.currentDestination?.id)

        // Closing the results returns to the dashboard instead of to a scoring screen.
        activity.close()
        idle()
        assertEquals(R.id.dashboardFragment, activity.navController.currentDestination?.id)
    }
}
