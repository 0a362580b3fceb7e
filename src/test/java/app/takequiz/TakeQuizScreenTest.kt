/*
 * Checks two paths on the quiz screen of the running app. openQuiz() signs the seeded user in,
 * syncs the bundle, saves the first exam and starts LaunchActivity. It then clicks a Study tab
 * card and waits until TakeQuizFragment has loaded its questions; each test works on the returned
 * activity and fragment. One test follows the share button to the chooser intent and checks the
 * link's query parameters. The other presses back, reads the quit dialog's arguments and quits.
 */
package app.takequiz

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import app.account2.BundleSync
import app.account2.UserDataStore
import app.home.HomeFragment
import com.cyriro.android.ContainerApplication
import com.cyriro.android.R
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.request.LoginWithPasswordRequest
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.dashboard.DashboardFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.takequiz.TakeQuizFragment
import di.ApplicationComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.io.File
import java.time.Duration
import java.util.Locale

/** The quiz screen in the app started signed in (job 16): sharing the question of the day, and the quit dialog. */
@RunWith(RobolectricTestRunner::class)
class TakeQuizScreenTest {
    private val server = StandInServer(File("stubs/server/data"))

    @Before
    fun setUp() {
        server.start(18337)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Runs the main looper forward in 20 steps of 50 ms so delayed UI work completes.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /** Signs in, starts the app and opens the quiz behind the Study tab's [card]. */
    private fun openQuiz(card: Int): Pair<LaunchActivity, TakeQuizFragment> {
        val component = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
        val store = component.userDataStore.get()
        val api = component.apiClient.get().api
        // The same steps as signing in: log in, then store the bundle and save its first exam so
        // the Study tab has an exam to offer.
        UserDataStore.logInUser(store, api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet(), true)
        val bundle = api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet() as AppBundle
        store.saveExamData(bundle.exams.first().examData).blockingGet()
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        idle()
        val dashboard = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<DashboardFragment>().single()
        val home = dashboard.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Clicks the card view itself, so the Study tab's own click handling opens the quiz.
        home.requireView().findViewById<View>(card).performClick()
        idle()
        val quiz = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<TakeQuizFragment>().single()
        // Questions load in the background; the loop sleeps and idles until they arrive or 10
        // seconds pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (quiz.viewModel.currentState().loadedQuestionList.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        idle()
        return activity to quiz
    }

    @Test
    fun theShareButtonHandsTheExamsTaggedLinkToTheShareSheet() {
        // The Study tab's question-of-the-day card opens the quiz screen.
        val (activity, quiz) = openQuiz(R.id.qotd_card)
        val share = quiz.requireView().findViewById<View>(R.id.take_quiz_qotd_share)
        assertEquals(View.VISIBLE, share.visibility)
        share.performClick()
        idle()

        // The chooser carries the link to the exam's question of the day, tagged as an app share.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The link is the plain text of the wrapped intent, parsed so its query parameters can be
        // read.
        val link = Uri.parse(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        val state = quiz.viewModel.currentState()
        // The guid is upper-cased with Locale.ROOT, so the comparison does not depend on the
        // device locale.
        assertEquals(state.examData.compositeKey.examGuid.uppercase(Locale.ROOT), link.getQueryParameter("examGuid"))
        assertEquals(state.examData.compositeKey.examVersion.toString(), link.getQueryParameter("version"))
        assertEquals(state.userId, link.getQueryParameter("userId"))
        assertEquals("app_share", link.getQueryParameter("utm_source"))
        assertEquals("qotd", link.getQueryParameter("utm_campaign"))
    }

    @Test
    fun backAsksToQuitCountingTheUnansweredQuestionsAndQuitLeavesTheQuiz() {
        val (activity, quiz) = openQuiz(R.id.study_quick_10_card)
        // Nothing has been answered yet, so the dialog's answered count is 0 and every question
        // counts as unanswered.
        val total = quiz.viewModel.currentState().quiz.questionSerials.size

        quiz.binding!!.backButton.performClick()
        idle()
        // The dialog is found by the tag it is shown with; its message and buttons come from its
        // arguments bundle.
        val dialog = activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment
        assertEquals("You answered 0 of $total questions in this Quick 10.", dialog.requireArguments().getString("message"))
        val buttons = dialog.requireArguments().getParcelableArray("buttonConfigs")!!.map { it as SimpleDialogFragment.ButtonConfig }
        // The button with a subtitle names the unanswered count, which here equals total.
        val submit = buttons.single { it.id == R.id.positive_button_with_subtitle }
        assertEquals("Submit what you have. You have $total unanswered questions.", submit.titleText)

        // Quit leaves the quiz for the Study tab.
        dialog.requireDialog().findViewById<View>(R.id.positive_button).performClick()
        idle()
        val shown = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
        // After quitting, the host holds the dashboard and no quiz screen.
        assertTrue(shown.none { it is TakeQuizFragment })
        assertTrue(shown.any { it is DashboardFragment })
    }
}
