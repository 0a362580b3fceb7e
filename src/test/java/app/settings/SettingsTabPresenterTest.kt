/*
 * Drives the More tab by hand in the first test. A StudyHistory signs in and records a quiz, and
 * the test builds SettingsTabViewModel from the store. It then inflates SettingsTabFragment's
 * views directly and binds SettingsTabPresenter with a navigator that only records events. The
 * test reads the header, the exam card and every row, and checks that a row click and the header
 * button reach the navigator in order. The second test starts LaunchActivity, switches the
 * dashboard pager to the More tab and reads the plan card text on screen.
 */
package app.settings

import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import com.cyriro.android.dashboard.DashboardFragment
import com.cyriro.android.launch.LaunchActivity
import dashboardtabs.DashboardTab
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chooseplan.billing.ChoosePlanController
import app.screens.ExamStore as ExamVersionUpdateSource
import app.common2.BillingClientWrapper
import app.common2.BrowserUtil
import app.common2.SimpleDialogUtil
import app.core.model.ExamType
import app.dormetra.SwitchExamSheetUtil
import app.review.StudyHistory
import app.ui.widgets.DateViewFormatter
import com.cyriro.android.R
import java.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The More tab as its presenter joins the data store, the view model, the fragment's views and the navigator. */
@RunWith(RobolectricTestRunner::class)
class SettingsTabPresenterTest {
    /**
     * Runs at construction, so each test instance starts the server and signs in before its test
     * body runs.
     */
    private val history = StudyHistory().start()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .apply { setTheme(R.style.Base_Theme_CyriRoAndroid_NoActionBar) }
    private val fragment = SettingsTabFragment()
    /**
     * Filled by the recording navigator in the order the presenter calls it.
     */
    private val events = ArrayList<QuizSettingsViewModel>()

    @After
    fun tearDown() = history.stop()

    @Test
    fun theTabShowsTheUserTheExamAndItsProgressAndItsTapsReachTheNavigator() {
        // A Quick 10 from an hour ago, with one right and one wrong answer, gives the exam card
        // progress to show.
        history.record(ExamType.QUICK_10, LocalDateTime.now().minusHours(1), "AP-001" to true, "AP-005" to false)
        val store = history.store
        val res = activity.resources
        val c = history.component
        val vm = SettingsTabViewModel(AppContext(DateViewFormatter(res, 0), SubtitleFormatter(res), res), store,
            store.selectedExamData, c.nightModeHelper.get(), c.preferenceStore.get(), ExamVersionUpdateSource(store, store.selectedExamData))
        // The fragment is never attached; onCreateView only inflates its binding, and the adapter
        // must be set before setupRecyclerView uses it.
        fragment.onCreateView(LayoutInflater.from(activity), null, null)
        fragment.adapter = SettingsTabListAdapter()
        fragment.setupRecyclerView()
        val manager = activity.supportFragmentManager
        val navigator = object : SettingsNavigator {
            override fun navigate(event: QuizSettingsViewModel, viewModel: SettingsTabViewModel) { events += event }
        }
        SettingsTabPresenter(fragment, navigator, c.analyticsTracker.get(), BrowserUtil(activity),
            ChoosePlanController(manager, BillingClientWrapper(activity), SimpleDialogUtil(manager), res), SwitchExamSheetUtil(manager))
            .bindDisposable(vm)
        // The presenter's subscriptions deliver on the main looper, so it is idled before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle()

        // the header: the selected exam and the signed-in user
        val exam = store.selectedExamData.loadExamData()!!
        assertEquals(exam.name, fragment.binding.firstText.text.toString())
        // The email may sit in either of the two lines under the exam name, so both are accepted.
        assertTrue("demo@example.com" in listOf(fragment.binding.secondText.text.toString(), fragment.binding.thirdText.text.toString()))

        // the exam card counts the answered questions that are in use, of those in use (an unpaid user: the free ones)
        val view = vm.state.blockingFirst()
        val inUse = store.activeQuestions.map { it.serial }
        // Only answered serials still in the active set count: if both are in use among 10 active
        // questions, the expected text is built from 2 and 10.
        val answered = listOf("AP-001", "AP-005").count { it in inUse }
        assertEquals(res.getString(R.string.txt_screen_settings_2, answered, inUse.size), view.examCardRow.studyProgressText.contentDescription.toString())
        assertTrue(view.studyPlanCardRow is FreePrepCard)

        // every row binds in its layout
        val rows = listOfNotNull(view.examCardRow, view.studyPlanCardRow) + view.itemRows + view.footerRow
        val adapter = SettingsTabListAdapter().apply { submitList(rows) }
        val parent = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // Each row gets a holder made for its own viewType and is bound at its position; a row
        // whose layout lacks a view it binds would throw here.
        rows.forEachIndexed { i, row -> adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, row.viewType), i) }

        // a menu row and the header's edit button lead on
        val accountRow = view.itemRows.filterIsInstance<StateHolder>().single { it.eventId == R.id.action_goToParseScreens }
        // The listener is built for the account row at position 1; its click should send that
        // row's action to the navigator.
        SettingsTabRowClickListener(fragment.adapter, accountRow, 1).onClick(null)
        fragment.binding.actionButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(GoToAction(R.id.action_goToParseScreens), OpenSwitchExam), events)
    }

    @Test
    @Config(qualifiers = "h2600dp")
    fun theStartedAppsPlanCardCountsTheExamsFreeQuestions() {
        val app = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dashboard = app.supportFragmentManager.fragments.first().childFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
        // Switching without smooth scroll makes the More tab current at once, and the idle then
        // lets it load.
        dashboard.binding.pager.setCurrentItem(DashboardTab.MORE.ordinal, false)
        shadowOf(Looper.getMainLooper()).idle()
        // the Anatomy exam of the stand-in data: 4 of its 10 questions are free
        assertEquals("4 of 10 questions are free", app.findViewById<TextView>(R.id.settingsTabQuestionBank).text.toString())
    }
}
