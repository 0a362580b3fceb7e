package T8

import app.account2.PreferenceStore
import app.account2.UserDataStore
import app.common2.ReminderNotifier
import io.reactivex.rxjava3.core.Scheduler

/** What NotificationService works with: the notifier, the stored reminder settings, the io scheduler and the data store. */
class ServiceModel(
    val notifications: ReminderNotifier,
    val reminderSettings: PreferenceStore,
    val scheduler: Scheduler,
    val dataStore: UserDataStore,
)
