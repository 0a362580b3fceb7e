package app.common2

import android.content.res.Resources
import app.account2.UserDataStore
import Ta.j

/**
 * Holds everything the account-deletion cancel flow reads from its receiver, so callers pass one
 * object.
 */
class AccountDeleteDependencies(
        val datastore: UserDataStore,
        val ioScheduler: j,
        val currentDateTimeWrapper: DateTimeUtil,
        val deleteAccountRequestedDialogUtil: DateFormatter,
        val resources: Resources,
        val snackbarUtil: SnackbarUtil
)
