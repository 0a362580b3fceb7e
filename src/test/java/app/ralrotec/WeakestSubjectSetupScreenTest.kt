/*
 * Checks the weakest-subject card end to end in the started app, following the same path as the
 * slider tests. The test records a paid user with one wrong answer to AP-002, which makes Anatomy
 * the subject named on the card's sheet. It then builds LaunchActivity, finds the HomeFragment
 * inside the DashboardFragment and clicks the card, idling the main looper after each step. The
 * sheet's action button must navigate to a quiz whose questions all belong to that subject.
 */
package app.ralrotec

import android.os.Looper
import app.StudyFixture
import app.core.model.ExamType
import app.databinding.DashboardBinding
import app.databinding.WeakestSubjectRalroTecBinding
import app.home.HomeFragment
import app.home.studyWeakestSubjectCard
import app.takequiz.QuestionsLoaded
import com.cyriro.android.R
import com.cyriro.android.api.common.Answer
import com.cyriro.android.dashboard.DashboardFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.takequiz.TakeQuizFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Weakest-subject setup (job 13) through the started app: the study tab's card, the sheet, the quiz it opens. */
@RunWith(RobolectricTestRunner::class)
class WeakestSubjectSetupScreenTest {
    private lateinit var f: StudyFixture

    @Before
    fun setUp() { f = StudyFixture().start() }

    @After
    fun tearDown() = f.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theWeakestSubjectCardOpensItsSheetInjectedAndStartingOpensThatSubjectsQuiz() {
        f.buyExam()
        // One wrong answer is all the history recorded, so the sheet's subject comes from AP-002
        // alone.
        f.recordQuiz(ExamType.QUICK_10, listOf(Answer(false, setOf("a"), "AP-002")))
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get().also { idle() }
        val dashboard = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<DashboardFragment>().single()
        val home = dashboard.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        (home.binding as DashboardBinding).studyWeakestSubjectCard.performClick()
        idle()

        val sheet = activity.supportFragmentManager.findFragmentByTag(WeakestSubjectRalroTecFragment::class.java.name) as WeakestSubjectRalroTecFragment
        // A non-null analytics field shows the sheet was injected when the card showed it.
        assertNotNull(sheet.analytics)
        val binding = sheet.binding as WeakestSubjectRalroTecBinding
        assertEquals("Anatomy", binding.included.title.text.toString())
        binding.actionButton.performClick()
        idle()

        assertEquals(R.id.takeQuizFragment, activity.navController.currentDestination?.id)
        val quiz = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<TakeQuizFragment>().single()
        // Loading completes outside the main looper, so this polls every 20 ms for up to ten
        // seconds, idling each time, before reading the state.
        val end = System.currentTimeMillis() + 10_000
        while (quiz.viewModel.stateSource.value?.loadedQuestions !is QuestionsLoaded && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        val loaded = quiz.viewModel.stateSource.value!!
        assertEquals(ExamType.WEAKEST_SUBJECT, loaded.quiz.mode)
        val questions = (loaded.loadedQuestions as QuestionsLoaded).questionData.map { it.question }
        // isNotEmpty is checked too, because all() on an empty list is true and would pass a quiz
        // with no questions.
        assertTrue(questions.isNotEmpty() && questions.all { it.subject.name == "Anatomy" })
    }
}
