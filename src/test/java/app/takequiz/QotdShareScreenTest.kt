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
import com.cyriro.android.dashboard.DashboardFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.takequiz.TakeQuizFragment
import di.ApplicationComponent
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Sharing the question of the day from the quiz screen, in the app started signed in (job 16). */
@RunWith(RobolectricTestRunner::class)
class QotdShareScreenTest {
    private val server = StandInServer(File("stubs/server/data"))

    @Before
    fun setUp() {
        server.start(18337)
    }

    @After
    fun tearDown() = server.stop()

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    @Test
    fun theShareButtonHandsTheExamsTaggedLinkToTheShareSheet() {
        val component = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
        val store = component.userDataStore.get()
        val api = component.apiClient.get().api
        UserDataStore.logInUser(store, api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet(), true)
        val bundle = api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet() as AppBundle
        store.saveExamData(bundle.exams.first().examData).blockingGet()
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        idle()

        // The Study tab's question-of-the-day card opens the quiz screen.
        val dashboard = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<DashboardFragment>().single()
        val home = dashboard.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        home.requireView().findViewById<View>(R.id.qotd_card).performClick()
        idle()
        val quiz = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<TakeQuizFragment>().single()
        val deadline = System.currentTimeMillis() + 10_000
        while (quiz.viewModel.currentState().loadedQuestionList.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        idle()

        val share = quiz.requireView().findViewById<View>(R.id.take_quiz_qotd_share)
        assertEquals(View.VISIBLE, share.visibility)
        share.performClick()
        idle()

        // The chooser carries the link to the exam's question of the day, tagged as an app share.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val link = Uri.parse(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        val state = quiz.viewModel.currentState()
        assertEquals(state.examData.compositeKey.examGuid.uppercase(Locale.ROOT), link.getQueryParameter("examGuid"))
        assertEquals(state.examData.compositeKey.examVersion.toString(), link.getQueryParameter("version"))
        assertEquals(state.userId, link.getQueryParameter("userId"))
        assertEquals("app_share", link.getQueryParameter("utm_source"))
        assertEquals("qotd", link.getQueryParameter("utm_campaign"))
    }
}
