package app.common2

import android.app.Activity
import android.content.Intent
import android.widget.TextView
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
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        BrowserUtil(activity).openUrl(help)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(help, opened.dataString)

        // a link span in the screens' texts does the same
        CustomTabsUrlSpan(help).onClick(TextView(activity))
        assertEquals(help, shadowOf(activity).nextStartedActivity.dataString)
    }
}
