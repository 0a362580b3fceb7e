/*
 * Renders the Study tab through the started app, using HomeFragment's binding as the fixture
 * returns it. The test records a quiz, starts the tab, and polls the main looper until the streak
 * text appears, because the data arrives off the main thread. It then checks the exam name, the
 * calendar, the upgrade card and the question-of-the-day card. Switching the saved exam to Network
 * Basics must update the footer and hide the upgrade card.
 */
package app.home

import android.os.Looper
import android.view.View
import app.StudyFixture
import app.core.model.ExamType
import com.cyriro.android.api.common.Answer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The study tab's screen: HomeFragment's layout and binding, rendered by QuizHomeBinder, as the started app joins it, from the state of the stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class QuizHomeBinderTest {
    private lateinit var f: StudyFixture

    @Before
    fun setUp() {
        f = StudyFixture().start()
    }

    @After
    fun tearDown() = f.stop()

    @Test
    fun theTabShowsTheExamTheStreakAndTheUpgradeBannerOfAnUnpaidUserAndHidesItForAFreeExam() {
        f.recordQuiz(ExamType.QUICK_10, listOf(Answer(true, setOf("a"), "AP-001")))
        // The quiz is recorded before the tab starts, so the first render already includes today's
        // streak.
        val (activity, binding) = f.startStudyTab()
        // This local wait does not assert, and the assertions after it report a timeout.
        fun idleUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        }
        idleUntil { binding.summaryBinding.label4.text.toString() == "Streak: 1" }

        assertEquals("Anatomy Basics", binding.footerTitle.text.toString())
        assertEquals("Streak: 1", binding.summaryBinding.label4.text.toString())
        // The calendar shows 14 date views that carry text.
        assertEquals(14, binding.summaryBinding.calendarView.dateViews.count { it.text.isNotEmpty() })
        assertEquals(View.VISIBLE, binding.studyUpgradeCard.visibility)
        assertTrue("today's question waits", binding.qotdCard.isEnabled)

        // Saving another exam to the store is enough for the open tab to re-render.
        f.store.saveExamData(f.store.appBundle!!.exams.first { it.examData.name == "Network Basics" }.examData).blockingGet()
        // The wait covers both conditions because the title and the card can update at different
        // times.
        idleUntil { binding.footerTitle.text.toString() == "Network Basics" && binding.studyUpgradeCard.visibility == View.GONE }
        assertEquals(View.GONE, binding.studyUpgradeCard.visibility)
    }
}
