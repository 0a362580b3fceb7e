/*
 * Checks that the Help screen's first topic and a CustomTabsUrlSpan both start an ACTION_VIEW
 * intent, read back from Robolectric's record of started activities.
 */
package app.common2

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.cyriro.android.R
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.settings.help.HelpFragment
import com.cyriro.android.util.CustomTabsUrlSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Help and about links are handed to the system as view intents. */
@RunWith(RobolectricTestRunner::class)
class BrowserUtilTest {
    private val help = "https://help.studyapp.example/en/articles/9274176-how-do-you-define-a-missed-question"

    @Test
    fun aHelpLinkFiresAViewIntent() {
        // the Help screen of the started app: its first topic opens the contact page
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Navigates inside the started LaunchActivity, then idles so the fragment transaction
        // runs.
        activity.navController.navigate(R.id.helpFragment)
        shadowOf(Looper.getMainLooper()).idle()
        // The first fragment hosts navigation and the HelpFragment lives in its child manager;
        // single fails unless exactly one is there.
        val screen = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<HelpFragment>().single()
        // Measuring and laying out the list makes it create its child views, so getChildAt(0) has
        // a row to click.
        screen.binding.recyclerView.measure(0, 0)
        screen.binding.recyclerView.layout(0, 0, 1080, 1920)
        screen.binding.recyclerView.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent it returns, so the read after the span click sees
        // only the span's intent.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(activity.getString(R.string.help_contact_support_url), opened.dataString)

        // a link span in the screens' texts does the same
        CustomTabsUrlSpan(help).onClick(TextView(activity))
        assertEquals(help, shadowOf(activity).nextStartedActivity.dataString)
    }
}
