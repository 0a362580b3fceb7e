/*
 * Runs a short foreground service that, for each start intent, shows one reminder notification and
 * schedules the next one. It first goes foreground with a sync notification, then reads the
 * reminder kind from the "ConfigType" extra. It cancels pending reminders of that kind and
 * reschedules one from the stored time and selected weekdays. It then shows the reminder, either
 * at once or after waiting up to one second for a status value, and each of these paths ends by
 * removing the foreground notification and stopping itself. `model` must be assigned before
 * onStartCommand runs.
 */
package com.cyriro.android.services

import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as AppExecutors
import T8.BaseNotificationService
import T8.ServiceModel
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import app.reminder.ReminderType
import java.util.concurrent.TimeUnit
import app.core.model.Weekday

class NotificationService : BaseNotificationService() {

    lateinit var model: ServiceModel

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val notificationProvider = model.notifications
        // Below API 34 the plain startForeground is used; from 34 on, a foreground service type is
        // passed, here the short-service type, which the system limits in time and ends through
        // onTimeout.
        if (Build.VERSION.SDK_INT < 34) {
            startForeground(3000, notificationProvider.buildSyncNotification())
        } else {
            ServiceCompat.startForeground(this, 3000, notificationProvider.buildSyncNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE)
        }

        // A missing extra falls back to 0, so the lookup below throws unless some ReminderType has
        // code 0.
        val notificationID = intent.getIntExtra("ConfigType", 0)
        val type = ReminderType.values().firstOrNull { it.code == notificationID }
            ?: throw IllegalArgumentException("Invalid notificationId for ReminderType: $notificationID")
        // If the time below is null, nothing is rescheduled after this cancel.
        notificationProvider.cancelReminders(type)
        val configuration = when (type) {
            ReminderType.STUDY -> model.reminderSettings.studyReminder
            ReminderType.QOTD -> model.reminderSettings.qotdReminder
        }
        val time = configuration.time
        if (time != null) {
            // Keeps only the days mapped to true; a map with two of its days set to true gives a
            // two-element list in the map's iteration order.
            val days = configuration.daySelections
                .filterValues { it }
                .keys
                .toList() as List<Weekday>
            notificationProvider.scheduleNextReminder(type, ArrayList(days), time)
        }

        val context = model.scheduler
        val preferences = model.dataStore
        when (type) {
            ReminderType.STUDY -> {
                // The timed take passes only what the relay emits within one second on the
                // scheduler, and take(1) keeps the first of those. elementAt(0, Unit) makes a
                // Single that emits Unit if nothing came, so the reminder still shows after the
                // window.
                val questionFlowable = preferences.statusRelay.take(1, TimeUnit.SECONDS, context).take(1).elementAt(0, Unit)

                questionFlowable.subscribeOn(context)
                    .observeOn(AppExecutors.mainThread())
                    .subscribe { _ ->
                        model.notifications.showReminder(ReminderType.STUDY, model.reminderSettings.studyReminder.customMessage)
                        // STOP_FOREGROUND_REMOVE drops the sync notification as the service leaves
                        // the foreground, so it is not left in the shade.
                        stopForeground(Service.STOP_FOREGROUND_REMOVE)
                        stopSelf()
                    }
            }
            ReminderType.QOTD -> {
                // An empty or whitespace-only custom message falls back to a string resource.
                val message =
                    if (configuration.customMessage.isBlank()) {
                        resources.getString(2132018617)
                    } else {
                        configuration.customMessage
                    }
                // Only with the countdown option does the service wait on the relay; otherwise it
                // shows the reminder and stops at once.
                if (configuration.showExamCountdown) {
                    val testFlowable = preferences.statusRelay.take(1, TimeUnit.SECONDS, context).take(1).elementAt(0, Unit)

                    testFlowable.subscribeOn(context)
                        .observeOn(AppExecutors.mainThread())
                        .subscribe { _ ->
                            // The test reminder is shown under ReminderType.QOTD.
                            model.notifications.showReminder(ReminderType.QOTD, message)
                            stopForeground(Service.STOP_FOREGROUND_REMOVE)
                            stopSelf()
                        }
                } else {
                    notificationProvider.showReminder(ReminderType.QOTD, message)
                    stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    stopSelf()
                }
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until a new intent arrives.
        return Service.START_NOT_STICKY
    }

    /**
     * Called when the short-service time limit runs out; the service stops itself before the base
     * handling runs.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        stopSelf()
        super.onTimeout(startId, fgsType)
    }
}
