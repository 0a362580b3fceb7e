/*
 * Drives the exam settings screen inside a Robolectric-started LaunchActivity. The test moves the
 * dashboard's pager to the More tab, navigates to the screen, then stops the server so that a
 * confirmed progress reset fails, and it checks the error dialog and its Retry button. The main
 * looper is idled after every UI step so that fragment transactions and posted work run. idleUntil
 * polls for results that arrive from background threads. The fixture's server is shared state:
 * setUp starts it, the test stops and restarts it, and tearDown stops it.
 */
package app.cylebex

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.StudyFixture
import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.settings.cylebex.CyleBexFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The exam settings screen, opened from the More tab in the started app with an exam selected, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CyleBexScreenTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own fixture and server.
     */
    private val fixture = StudyFixture()
    /**
     * This is assigned inside the test body. dialog() reads it, so dialog() can only be called
     * after the activity is built.
     */
    private lateinit var activity: LaunchActivity

    @Before
    fun setUp() {
        fixture.start()
    }

    @After
    fun tearDown() = fixture.server.stop()

    /**
     * Polls for up to 5 seconds, idling the main looper every 20 ms. It then asserts the
     * condition, so a result that never arrives fails the test instead of hanging it.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        // One idle before the loop lets a condition already satisfied by queued work pass without
        // any sleep.
        shadowOf(Looper.getMainLooper()).idle()
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The condition is checked again because the deadline can pass in the same moment the
        // condition becomes true.
        assertTrue(done())
    }

    /**
     * The cast is to a nullable type, so this yields null while no fragment carries the tag, and
     * it yields the newest dialog once one is replaced.
     */
    private fun dialog() = activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment?

    @Test
    fun aFailedProgressResetShowsTheResetErrorDialogAndItsRetryResetsAgain() {
        activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dashboard = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<com.cyriro.android.dashboard.DashboardFragment>().single()
        // Passing false skips smooth scrolling, so the page changes at once and there is no
        // animation to wait for.
        dashboard.binding.pager.setCurrentItem(dashboardtabs.DashboardTab.MORE.ordinal, false)
        shadowOf(Looper.getMainLooper()).idle()
        val more = dashboard.childFragmentManager.fragments.filterIsInstance<app.settings.SettingsTabFragment>().single()
        // Navigation goes through the More tab's view model. The idle that follows commits it
        // before the screen fragment is looked up.
        activity.navigate(app.settings.GoToAction(R.id.action_goToResources), more.viewModel)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<CyleBexFragment>().single()

        // the server is gone, so the confirmed reset fails
        fixture.server.stop()
        // The click opens the confirmation dialog. Clicking the view found by id inside it
        // confirms the reset, which then fails against the stopped server.
        screen.binding.resetProgress.performClick()
        idleUntil { dialog() != null }
        dialog()!!.requireDialog().findViewById<View>(2131362265).performClick()
        // Both dialogs share the same tag, so the wait is keyed on titleId to tell the error
        // dialog apart from the confirmation.
        idleUntil { dialog()?.requireArguments()?.getInt("titleId") == R.string.resetProgressErrorDialog }

        // The message comes from the failure, so the test only checks that it is not empty.
        assertTrue(dialog()!!.requireArguments().getString("message")!!.isNotEmpty())
        val alert = dialog()!!.requireDialog()
        assertEquals(activity.getString(R.string.buttonOK), alert.findViewById<TextView>(R.id.buttonOk).text.toString())
        assertEquals(activity.getString(R.string.buttonRetry), alert.findViewById<TextView>(R.id.buttonRetry).text.toString())

        // with the server back, Retry runs the reset again and it completes
        fixture.server.start(18337)
        // The server has been restarted, so Retry sends the reset again and this time it succeeds.
        alert.findViewById<View>(R.id.buttonRetry).performClick()
        // The wait is on the view model's loading state. Once it reaches Done, no dialog remains
        // under the tag.
        idleUntil { (screen.viewModel as CyleBexViewModel).state().loadingState == LoadingState.Done }
        assertEquals(null, dialog())
    }
}
