/*
 * Checks that ChoosePlanController, asked for the paywall while the billing client cannot connect,
 * shows the store-unavailable SimpleDialogFragment instead of the ChoosePlanFragment and keeps no
 * current dialog. StandInPlayStore.connectable is shared state on the object, so it is set before
 * the client connects and reset after the test.
 */
package app.chooseplan

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.chooseplan.billing.ChoosePlanController
import app.common2.BillingClientWrapper
import app.common2.SimpleDialogUtil
import com.android.billingclient.api.StandInPlayStore
import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** ChoosePlanController: with no store to buy from, the paywall gives way to the "store unavailable" dialog. */
@RunWith(RobolectricTestRunner::class)
class ChoosePlanControllerTest {
    /**
     * Resets the shared store so the unreachable setting doesn't carry into other tests.
     */
    @After
    fun tearDown() = StandInPlayStore.reset()

    @Test
    fun aStoreThatCannotBeReachedShowsStoreUnavailableInsteadOfThePaywall() {
        // Must be set before startConnection so that the connection attempt fails.
        StandInPlayStore.connectable = false
        // the app's theme, which the dialog's Material buttons need
        val activity = Robolectric.buildActivity(FragmentActivity::class.java)
            .apply { get().setTheme(R.style.Base_Theme_CyriRoAndroid_NoActionBar) }.setup().get()
        val billing = BillingClientWrapper(activity)
        billing.startConnection()
        // Idles the main looper so queued connection work runs before the controller uses the
        // client.
        shadowOf(Looper.getMainLooper()).idle()

        val manager = activity.supportFragmentManager
        val controller = ChoosePlanController(manager, billing, SimpleDialogUtil(manager), activity.resources)
        controller.showChoosePlan(ChoosePlanParams(SelectedExamData.ExamData("Exam", CompositeKey("guid", ExamVersion(1, 0, 0)), "app", false, false)))
        // Lets the queued fragment transactions commit so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()

        // The cast fails if no fragment has that tag.
        val dialog = manager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment
        assertEquals(activity.getString(R.string.purchase_error_store_unavailable_message), dialog.requireArguments().getString("message"))
        assertEquals(R.string.purchase_error_store_unavailable_title, dialog.requireArguments().getInt("titleId"))
        assertNull(manager.findFragmentByTag("ChoosePlanFragment"))
        assertNull(controller.currentDialog)
    }
}
