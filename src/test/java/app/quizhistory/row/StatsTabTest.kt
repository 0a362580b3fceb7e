/*
 * Starts the whole app through LaunchActivity on a StudyHistory that records quizzes, pages the
 * dashboard to the Analytics tab and checks what StatsFragment shows. Each test records its
 * quizzes first and only then opens the tab. The second test opens a past quiz from the history
 * list and then a question from that quiz. It checks each destination through the activity's
 * navController.
 */
package app.quizhistory.row

import android.os.Looper
import app.core.model.ExamType
import app.review.StudyHistory
import com.cyriro.android.R
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.dashboard.DashboardFragment
import com.cyriro.android.launch.LaunchActivity
import dashboardtabs.DashboardTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

/** The Analytics tab as the started app shows it, on quizzes recorded on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StatsTabTest {
    private val history = StudyHistory()

    @Before
    fun setUp() {
        history.start()
    }

    @After
    fun tearDown() = history.stop()

    /**
     * Runs everything queued on the main looper; this is needed after each UI action before its
     * effects can be read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the app as LaunchTest does and pages the dashboard to the Analytics tab. */
    private fun openStatsTab(): Pair<LaunchActivity, StatsFragment> {
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        idle()
        // The dashboard is the DashboardFragment nested inside the activity's first fragment.
        val dashboard = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<DashboardFragment>().single()
        // Pages without animation, so the tab is in place after the next idle.
        dashboard.binding.pager.setCurrentItem(DashboardTab.ANALYTICS.ordinal, false)
        idle()
        // Takes the one StatsFragment that is resumed; single fails if there is none or more than
        // one.
        return activity to dashboard.childFragmentManager.fragments.filterIsInstance<StatsFragment>().single { it.isResumed }
    }

    @Test
    fun theTabShowsTheSubjectScoresAndTheHistoryOfTheQuizzesTaken() {
        val now = LocalDateTime.now()
        // Yesterday's quiz answers AP-005 correctly, but the quiz recorded below answers it
        // wrongly later.
        history.record(ExamType.QUICK_10, now.minusDays(1), "AP-001" to true, "AP-002" to false, "AP-005" to true, "AP-004" to false)
        // The start of today is later than yesterday's quiz, so this quiz is the newer one and its
        // answer to AP-005 is the latest.
        history.record(ExamType.TIMED, now.toLocalDate().atStartOfDay(), "AP-005" to false, "AP-008" to true, "AP-003" to true)

        val (_, stats) = openStatsTab()
        val rows = stats.adapter.currentList
        val scores = rows.filterIsInstance<SubjectScoresRow>().single().viewState.subjectScores
        assertEquals(listOf("Anatomy" to "50%", "Physiology" to "0%", "Kinesiology" to "100%"),
            scores.map { it.subjectNameText to it.scoreText.text.toString() })
        // History rows run newest first.
        assertEquals(listOf(ExamType.TIMED, ExamType.QUICK_10), rows.filterIsInstance<QuizHistoryQuizRow>().map { it.quiz.mode })
        // the header is drawn from the same state: three questions of the bank answered right at last
        assertEquals("3/${history.store.examQuestions!!.regularQuestions.size}", stats.binding.score.text.toString())
    }

    @Test
    fun aPastQuizOpensFromTheHistoryWithItsAnswers() {
        history.record(ExamType.QUICK_10, LocalDateTime.now().minusHours(3), "AP-001" to true, "AP-008" to false)
        val (activity, stats) = openStatsTab()
        val position = stats.adapter.currentList.indexOfFirst { it is QuizHistoryQuizRow }
        // Scrolling and idling lay the row out, so a view holder exists to click.
        stats.binding.recyclerView.scrollToPosition(position)
        idle()
        stats.binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()

        val entry = activity.navController.currentBackStackEntry!!
        assertEquals(R.id.takenQuizFragment, entry.destination.id)
        val quiz = entry.arguments!!.getParcelable("Quiz", Quiz::class.java)!!
        assertEquals(listOf("AP-001" to true, "AP-008" to false), quiz.answers.map { it.questionSerial to it.isCorrect })

        // A question opened from it shows in review, and back returns to the past quiz (which does not open it again).
        val root = activity.window.decorView
        // Measuring and laying out the root at 1080 by 8000 pixels gives the past-quiz screen's
        // views a size before its card is clicked.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 8000)
        // The past-quiz screen is taken as the last child fragment of the activity's first
        // fragment.
        activity.supportFragmentManager.fragments.first().childFragmentManager.fragments.last().requireView()
            .findViewById<android.view.View>(R.id.card).performClick()
        idle()
        assertEquals(R.id.takeQuizFragment, activity.navController.currentDestination?.id)
        // Back goes through the dispatcher, as the system back button would.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.takenQuizFragment, activity.navController.currentDestination?.id)
    }
}
