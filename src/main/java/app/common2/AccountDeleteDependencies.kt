/*
 * Cancels a pending account deletion when the matching dialog button is tapped. The datastore call
 * runs on the injected IO scheduler, and its result or error goes to a consumer on the main
 * thread.
 */
package app.common2

import android.content.res.Resources
import app.account2.UserDataStore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler as j

class AccountDeleteDependencies(
        val datastore: UserDataStore,
        val ioScheduler: j,
        val currentDateTimeWrapper: DateTimeUtil,
        val deleteAccountRequestedDialogUtil: DateFormatter,
        val resources: Resources,
        val snackbarUtil: SnackbarUtil
) {
    /** A button of the deletion-requested dialog: its cancel-deletion button cancels the deletion. */
    fun onDeleteAccountTapped(buttonId: Int) {
        // Any other button id returns without doing anything.
        if (buttonId != 2131362177) return
        datastore.cancelAccountDeletion()
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result, error -> CancelDeletionResultConsumer(this).accept(result, error) }
    }
}
