/*
 * Shows the dialog that tells a user how long remains before a requested account deletion, built
 * from the deletion date stored on the current user. It takes today's date from the deletion
 * dependencies, fills localized text and two buttons, and replaces any dialog of this kind it
 * showed before. SubscriptionAction reads updateCheckUtil from it, and DeepLinkReceiver reads
 * datastore, selectedExamData and ioScheduler from it.
 */
package app.launch

import android.os.Bundle
import app.account2.ExamPreferences
import app.account2.UserDataStore
import app.common2.AccountDeleteDependencies
import app.common2.BillingClientWrapper
import app.common2.ExamSwitchDependencies
import app.common2.NetworkStateCallback
import app.screens.AnalyticsTracker
import com.cyriro.android.base.SimpleDialogFragment
import io.reactivex.rxjava3.core.Scheduler
import java.time.temporal.ChronoUnit

class LaunchActivityModel(
    val selectedExamData: ExamPreferences,
    val datastore: UserDataStore,
    val billingClientWrapper: BillingClientWrapper,
    val updateCheckUtil: ExamSwitchDependencies,
    val deleteAccountRequestedUtil: AccountDeleteDependencies,
    val connectivityUtil: NetworkStateCallback,
    val analytics: AnalyticsTracker,
    val ioScheduler: Scheduler
) {

    fun showDeleteAccountRequestedDialog() {
        // Nothing is shown unless a user is loaded and that user has a deletion request date.
        val requestedAt = datastore.currentUser?.deleteRequestedDate?.iso ?: return
        val util = deleteAccountRequestedUtil
        val today = util.currentDateTimeWrapper.today()
        // Days left until the deletion, 14 days after the request
        val daysLeft = ChronoUnit.DAYS.between(today, requestedAt.plusDays(14L)).toInt()
        val onDeleteTapped = util::onDeleteAccountTapped

        val dialogUtil = util.deleteAccountRequestedDialogUtil
        val resources = dialogUtil.resources
        // daysLeft both chooses the plural form and fills its placeholder.
        val daysText = resources.getQuantityString(2131886081, daysLeft, daysLeft)
        val dateText = dialogUtil.dateFormatter.format(requestedAt)
        val title = resources.getString(2132017407, daysText)
        val message = resources.getString(2132017406, dateText)
        val buttonConfigs = arrayOf(
            SimpleDialogFragment.ButtonConfig(2131362177, 2132017405, 2132083099, 2131099776, null),
            SimpleDialogFragment.ButtonConfig(2131362176, 2132017404, 2132083110, 2131099782, null)
        )

        // The earlier dialog is dismissed first, so only one of these is tracked at a time. The
        // state-loss variant also works after the activity has saved its state.
        dialogUtil.currentDialog?.dismissAllowingStateLoss()

        val fragment = SimpleDialogFragment()
        val bundle = Bundle()
        bundle.putString("titleText", title)
        bundle.putString("message", message)
        bundle.putParcelableArray("buttonConfigs", buttonConfigs)
        bundle.putBoolean("isCancelable", true)
        fragment.arguments = bundle
        fragment.show(dialogUtil.fragmentManager, "DeleteAccountRequestedDialog")
        // The listener is attached after show, and the fragment is stored in currentDialog so that
        // the next call can dismiss it.
        fragment.listener = onDeleteTapped
        dialogUtil.currentDialog = fragment
    }
}
