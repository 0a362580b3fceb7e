/*
 * Tests the Questions tab as its presenter connects the fragment's view, ReviewViewModel, the
 * filter sheet and the navigator. The first two tests use bind(), which builds a bare
 * ReviewFragment and the view model on a trampoline scheduler, and they stand in for the sheet by
 * pushing subjects straight into the controller's applyEvents relay. The last two launch the whole
 * app through LaunchActivity and reach the tab through the dashboard's pager, so search and a
 * sheet restored after recreation run as they do for a user. Every change is followed by idling
 * the main looper, since the presenter's updates are posted there and the asserts would otherwise
 * read old rows.
 */
package app.review

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.view.LayoutInflater
import android.widget.EditText
import com.cyriro.android.dashboard.DashboardFragment
import com.cyriro.android.launch.LaunchActivity
import dashboardtabs.DashboardTab
import java.time.Duration
import androidx.fragment.app.FragmentActivity
import app.common2.DateTimeUtil
import app.core.model.ExamType
import app.qotd.QotdSource
import app.quiz.QuestionClickListener
import app.quiz.QuestionRow
import com.cyriro.android.R
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.review.filtersheet.FilterSheetController
import com.cyriro.android.takequiz.TakeQuizParams
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

/** The Questions tab as its presenter joins the view, the view model, the filter sheet and the navigator. */
@RunWith(RobolectricTestRunner::class)
class ReviewPresenterTest {
    /**
     * Started when the test instance is built and stopped in tearDown, so each test gets its own
     * history.
     */
    private val history = StudyHistory().start()
    /**
     * Every quiz that the navigator is asked to open, so a test can count the openings.
     */
    private val opened = ArrayList<TakeQuizParams>()
    /**
     * The theme is applied before bind() inflates the fragment's views into this activity's
     * context.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .apply { setTheme(R.style.Base_Theme_CyriRoAndroid_NoActionBar) }
    private val fragment = ReviewFragment()
    /**
     * A controller on this activity's fragment manager; its relays are what the first two tests
     * push filter results into.
     */
    private val sheets = FilterSheetController(activity.supportFragmentManager)
    private lateinit var vm: ReviewViewModel

    @After
    fun tearDown() = history.stop()

    /**
     * The order matters: the view model exists first, the fragment's views are created and set up,
     * and only then does the presenter bind them; the looper is idled last so the first state
     * reaches the list.
     */
    private fun bind() {
        val store = history.store
        // Schedulers.trampoline() runs the view model's work on the calling thread, so the states
        // are ready as soon as the looper is idled.
        vm = ReviewViewModel(QuestionListMapper(history.app.resources, store, DateTimeUtil(), store.appPreferences),
            store.selectedExamData, store, QotdSource(store, DateTimeUtil()), Schedulers.trampoline())
        // onCreateView is called directly, without attaching the fragment, just to get views for
        // setUpViews to bind.
        fragment.onCreateView(LayoutInflater.from(activity), null, null)
        fragment.setUpViews()
        val navigator = object : ReviewNavigator {
            override fun openQuiz(params: TakeQuizParams) { opened += params }
        }
        // The presenter subscribes to the view model here; from now on the relays of sheets and
        // the navigator are live.
        ReviewPresenter(fragment, navigator, sheets, history.component.analyticsTracker.get()).bindDisposable(vm)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the first state the view model emits and keeps only the question rows, in the order
     * they are listed.
     */
    private fun shownSerials() = vm.states.blockingFirst().selectedTabRows.filterIsInstance<QuestionRow>().map { it.serial }

    @Test
    fun theAnsweredQuestionsAreListedAndTheSheetsFilterNarrowsThem() {
        // Three questions recorded an hour ago; only AP-005 was answered wrongly.
        history.record(ExamType.QUICK_10, LocalDateTime.now().minusHours(1), "AP-001" to true, "AP-005" to false, "AP-008" to true)
        bind()
        assertEquals(setOf("AP-001", "AP-005", "AP-008"), shownSerials().toSet())
        // The All tab's counter shows the three recorded questions before any filter applies.
        assertEquals("3", fragment.tabBindings.getValue(app.quiz.ReviewTab.ALL).firstText.text.toString())

        // the subjects applied in the filter sheet
        sheets.applyEvents.accept(setOf("Physiology"))
        // The applied subjects go through the presenter to the view model; the looper must be
        // idled before the list changes.
        shadowOf(Looper.getMainLooper()).idle()
        // Of the three answered questions, only AP-005 is left under the Physiology filter.
        assertEquals(listOf("AP-005"), shownSerials())
    }

    @Test
    fun aTappedQuestionOpensForReviewOnce() {
        history.record(ExamType.QUICK_10, LocalDateTime.now().minusHours(1), "AP-001" to true, "AP-008" to false)
        bind()
        // single() fails the test unless exactly one listed row is AP-008.
        val row = fragment.adapter.currentList.filterIsInstance<QuestionRow>().single { it.serial == "AP-008" }
        // The click listener does not need the view, so null stands in for it.
        QuestionClickListener(fragment.adapter, row).onClick(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, opened.size)
        assertTrue(opened[0].reviewMode)
        // The quiz opened for the tapped row holds every listed question, not only the one tapped.
        assertEquals(listOf("AP-001", "AP-008").toSet(), opened[0].quiz.questionSerials.toSet())

        // later changes of the tab do not open it again
        sheets.applyEvents.accept(setOf("Anatomy"))
        // The filter makes the tab emit a new state; the opening count must not grow from it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, opened.size)
    }

    @Test
    fun theStartedAppsSearchFieldShowsWhatWasTypedLastAsTheListChanges() {
        history.record(ExamType.QUICK_10, LocalDateTime.now().minusHours(1), "AP-001" to true, "AP-008" to false)
        // The whole app is started here, so the tab is built with its real dependencies rather
        // than by bind().
        val app = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The dashboard sits in the child fragments of the activity's first fragment.
        val dashboard = app.supportFragmentManager.fragments.first().childFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
        // Jumps to the Questions page without animation, so the tab's fragment is created during
        // the next idle.
        dashboard.binding.pager.setCurrentItem(DashboardTab.QUESTIONS.ordinal, false)
        shadowOf(Looper.getMainLooper()).idle()
        val tab = dashboard.childFragmentManager.fragments.filterIsInstance<ReviewFragment>().single()
        // a match, no match, a match again: the row and its holder change each time
        for (query in listOf("elbow", "zzzz", "bone")) {
            tab.requireView().findViewById<EditText>(R.id.search_input).setText(query)
            // Moves the looper's clock on by a second so delayed work started by typing gets to
            // run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // After each list update the field still holds exactly what was typed last, for a
            // match, an empty result and a match again.
            assertEquals(query, tab.requireView().findViewById<EditText>(R.id.search_input).text.toString())
        }

        // a question mark is searched and highlighted as it is: both questions that hold one show
        tab.requireView().findViewById<EditText>(R.id.search_input).setText("?")
        fun listed() = tab.adapter.currentList.filterIsInstance<QuestionRow>().map { it.serial }.toSet()
        // Polls for up to ten seconds, because the rows for "?" may arrive from work that does not
        // run on the main looper.
        val deadline = System.currentTimeMillis() + 10_000
        while (listed().size < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // One more second of looper time so any update after the rows appear is also applied
        // before the assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(setOf("AP-001", "AP-008"), listed())
    }

    @Test
    fun theFilterSheetOpenWhenTheAppIsRecreatedStillFiltersTheTab() {
        // AP-001 answered right and AP-005 wrong; only AP-005 is a Physiology question in the
        // assert at the end.
        history.record(ExamType.QUICK_10, LocalDateTime.now().minusHours(1), "AP-001" to true, "AP-005" to false)
        val looper = shadowOf(Looper.getMainLooper())
        // The controller is kept, not just its activity, so the activity can be recreated later in
        // the test.
        val app = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        // Polls a condition for up to ten seconds, running the main looper for 100 ms between
        // checks.
        fun await(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); looper.idleFor(Duration.ofMillis(100)) }
        }
        // Finds the tab afresh each time, since recreating the activity replaces the dashboard and
        // its fragments.
        fun tab(): ReviewFragment {
            looper.idle()
            val dashboard = app.get().supportFragmentManager.fragments.first().childFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
            dashboard.binding.pager.setCurrentItem(DashboardTab.QUESTIONS.ordinal, false)
            looper.idle()
            return dashboard.childFragmentManager.fragments.filterIsInstance<ReviewFragment>().single()
        }
        // Looks up the sheet by the same tag FilterSheetController shows it under.
        fun sheet() = app.get().supportFragmentManager.findFragmentByTag("FilterBottomSheetFragment") as FilterBottomSheetFragment?
        tab().requireView().findViewById<View>(R.id.filter_button).performClick()
        // The filter button shows the sheet through a fragment transaction, so it appears only
        // after the looper runs.
        await { sheet() != null }

        // the activity is recreated (a rotation) with the sheet open; the restored sheet's apply reaches the new tab
        app.recreate()
        // The tab found after recreation is a new fragment with a new presenter and a new
        // FilterSheetController.
        val tab = tab()
        // The sheet came back with the activity; !! fails the test if it did not.
        val restored = sheet()!!
        // Waits until the restored sheet has drawn the subject checkboxes before tapping one.
        await { restored.binding!!.root.touchables.any { it is CheckBox && it.text == "Physiology" } }
        restored.binding!!.root.touchables.filterIsInstance<CheckBox>().single { it.text == "Physiology" }.performClick()
        // The apply button is expected to become enabled once a subject is ticked.
        await { restored.binding!!.applyFiltersButton.isEnabled }
        restored.binding!!.applyFiltersButton.performClick()
        fun listed() = tab.adapter.currentList.filterIsInstance<QuestionRow>().map { it.serial }
        // Only AP-005 remains if the restored sheet's apply reached the new tab through the new
        // controller.
        await { listed() == listOf("AP-005") }
        assertEquals(listOf("AP-005"), listed())
    }
}
