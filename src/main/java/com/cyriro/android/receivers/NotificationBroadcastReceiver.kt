package com.cyriro.android.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.common2.ReminderNotifier as NotificationScheduler
import com.cyriro.android.ContainerApplication
import di.ApplicationComponent as SingletonComponentImpl
import model.NotificationModel
import app.reminder.ReminderType
import app.account2.PreferenceStore

/**
 * Receives notification broadcasts and schedules the reminders of every reminder type that is
 * enabled and has at least one day selected.
 */
class NotificationBroadcastReceiver : BroadcastReceiver() {

    lateinit var model: NotificationModel

    /**
     * Volatile lets the unlocked first check see a write to true made by another thread.
     */
    @Volatile
    private var initialized = false
    private val lock = Any()

    private fun ensureInitialized(context: Context, intent: Intent) {
        // Double-checked locking makes the model get built only once, even when broadcasts run at
        // the same time.
        if (!initialized) {
            synchronized(lock) { // in case multiple threads call this, ensure that only the first thread does anything
                if (!initialized) {
                    val component = (context.applicationContext as ContainerApplication).generatedComponent() as SingletonComponentImpl
                    model = NotificationModel(
                        component.preferenceStore.get(),
                        component.notificationUtil.get()
                    )
                    initialized = true
                }
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        ensureInitialized(context, intent)
        val notificationModel = model
        for (type in ReminderType.entries) {
            val preferenceStore = notificationModel.preferenceStore as PreferenceStore
            // Each reminder type is matched by its position in ReminderType, so reordering the
            // entries would swap the preferences they read.
            val preferences = when (type.ordinal) {
                0 -> preferenceStore.qotdReminder
                1 -> preferenceStore.studyReminder
                else -> throw NoWhenBranchMatchedException()
            }
            // Only the days switched on in the preferences
            val enabledDays = preferences.daySelections.filter { it.value }.map { it.key }
            // A disabled reminder, or one with no days selected, is skipped and never scheduled.
            if (preferences.isEnabled && enabledDays.isNotEmpty()) {
                val time = preferences.time
                // A reminder with no time set is skipped even when it is enabled and has days
                // selected.
                if (time != null) {
                    (notificationModel.scheduler as NotificationScheduler).scheduleNextReminder(type, ArrayList(enabledDays), time)
                }
            }
        }
    }

}
