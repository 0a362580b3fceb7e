package com.cyriro.android.services

import E0.ForegroundServices
import Sa.AppExecutors
import T8.BaseNotificationService
import T8.ServiceModel
import ab.SingleCallbackObserver
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import fb.ElementAtOperator
import fb.LimitOperator
import fb.TimedOperator
import app.reminder.ReminderType
import gb.DefaultValueOperator
import java.util.concurrent.TimeUnit
import pb.Event
import app.core.model.Weekday

/**
 * Posts a reminder notification, either right away or after waiting for one data-store update,
 * then stops itself.
 */
class NotificationService : BaseNotificationService() {

    lateinit var model: ServiceModel

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val notificationProvider = model.notifications
        // Below API 34 the plain startForeground call is used; from 34 on the start goes through
        // ForegroundServices instead.
        if (Build.VERSION.SDK_INT < 34) {
            startForeground(3000, notificationProvider.foregroundNotification())
        } else {
            ForegroundServices.start(this, notificationProvider.foregroundNotification())
        }

        // A missing extra reads as 0, and any id with no matching ReminderType throws below.
        val notificationID = intent.getIntExtra("ConfigType", 0)
        val type = ReminderType.values().firstOrNull { it.id == notificationID }
            ?: throw IllegalArgumentException("Invalid notificationId for ReminderType: $notificationID")
        // Clears the reminder of this type before it is scheduled again.
        notificationProvider.dismiss(type)
        val configuration = when (type) {
            ReminderType.STUDY -> model.reminderSettings.studyReminder()
            ReminderType.TEST -> model.reminderSettings.testReminder()
        }
        val time = configuration.time
        // A null time leaves the next reminder unscheduled; days mapped to false are dropped
        // first.
        if (time != null) {
            val days = configuration.days
                .filterValues { it }
                .keys
                .toList() as List<Weekday>
            notificationProvider.schedule(type, days, time)
        }

        val context = model.scheduler
        val preferences = model.dataStore
        when (type) {
            ReminderType.STUDY -> {
                // Waits up to one second for the first data-store update and falls back to Event
                // if none arrives, so the callback runs once either way.
                val questionFlowable = DefaultValueOperator(
                    ElementAtOperator(0, LimitOperator(TimedOperator(preferences.updates, TimeUnit.SECONDS, context), 1)),
                    null,
                    Event
                )

                questionFlowable.subscribeOn(context)
                    .observeOn(AppExecutors.mainThread())
                    .subscribe(SingleCallbackObserver {
                        // Reads the study message again here, after the wait, instead of using the
                        // configuration read earlier.
                        model.notifications.show(ReminderType.STUDY, model.reminderSettings.studyReminder().message)
                        stopForeground(Service.STOP_FOREGROUND_REMOVE)
                        stopSelf()
                    })
            }
            ReminderType.TEST -> {
                // A blank test message is replaced by a string resource.
                val message =
                    if (configuration.message.isBlank()) {
                        resources.getString(2132018617)
                    } else {
                        configuration.message
                    }
                if (configuration.isDeferred) {
                    val testFlowable = DefaultValueOperator(
                        ElementAtOperator(0, LimitOperator(TimedOperator(preferences.updates, TimeUnit.SECONDS, context), 1)),
                        null,
                        Event
                    )

                    testFlowable.subscribeOn(context)
                        .observeOn(AppExecutors.mainThread())
                        .subscribe(SingleCallbackObserver {
                            // The test reminder is shown under ReminderType.STUDY, not TEST.
                            model.notifications.show(ReminderType.STUDY, message)
                            stopForeground(Service.STOP_FOREGROUND_REMOVE)
                            stopSelf()
                        })
                } else {
                    notificationProvider.show(ReminderType.STUDY, message)
                    stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    stopSelf()
                }
            }
        }
        // START_NOT_STICKY: the service is not restarted without a new intent if the system kills
        // it.
        return Service.START_NOT_STICKY
    }

    /**
     * Stops the service first, then lets the base class handle the timeout.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        stopSelf()
        super.onTimeout(startId, fgsType)
    }
}
