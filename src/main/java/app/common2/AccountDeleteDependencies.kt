package app.common2

import android.content.res.Resources
import app.account2.UserDataStore
import io.reactivex.rxjava3.core.Scheduler

/**
 * Holds everything the account-deletion cancel flow reads from its receiver, so callers pass one
 * object.
 */
class AccountDeleteDependencies(
        val datastore: UserDataStore,
        val ioScheduler: Scheduler,
        val currentDateTimeWrapper: DateTimeUtil,
        val deleteAccountRequestedDialogUtil: DateFormatter,
        val resources: Resources,
        val snackbarUtil: SnackbarUtil
)
