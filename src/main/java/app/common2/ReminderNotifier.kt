/*
 * Schedules, shows and cancels reminder notifications, and builds the data-sync notification.
 * scheduleNextReminder finds the next occurrence of the given time on each chosen weekday, takes
 * the earliest, and sets one exact wake-up alarm whose PendingIntent starts NotificationService
 * with the reminder's code. cancelReminders rebuilds that PendingIntent for every weekday so the
 * matching alarm is cancelled. showReminder posts on the Reminders channel only when notifications
 * and that channel are enabled.
 */
package app.common2

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.core.model.Weekday
import app.reminder.ReminderType
import com.cyriro.android.R
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters

class ReminderNotifier(
    val context: Context,
    private val alarmManagerWrapper: AlarmScheduler
) {

    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun areRemindersEnabled(): Boolean {
        val hasPermission = notificationManager.areNotificationsEnabled()
        // Reminders count as enabled only when app notifications are on and the Reminders channel
        // is not set to IMPORTANCE_NONE.
        return hasPermission &&
            notificationManager.getNotificationChannel("Reminders").importance != NotificationManager.IMPORTANCE_NONE
    }

    fun scheduleNextReminder(reminderType: ReminderType, days: ArrayList<Weekday>, time: LocalTime) {
        // When exact alarms are not allowed, nothing is scheduled.
        if (alarmManagerWrapper.canScheduleExact()) {
            val now = LocalDateTime.now()
            val times = days.map { day ->
                val dayOfWeek = day.toDayOfWeek()
                // If today is the chosen day but the time has already passed, the same day next
                // week is used; otherwise today or the coming day is used. For example, on Monday
                // at 10:00 a 09:00 reminder resolves to next Monday, while an 11:00 reminder stays
                // today.
                var dateTime = if (now.dayOfWeek == dayOfWeek && time.isBefore(now.toLocalTime())) {
                    now.with(TemporalAdjusters.next(dayOfWeek))
                } else {
                    now.with(TemporalAdjusters.nextOrSame(dayOfWeek))
                }

                dateTime = dateTime
                    .withHour(time.hour)
                    .withMinute(time.minute)
                    .withSecond(0)
                    .withNano(0)

                // Epoch seconds in the device's zone, times 1000, give the alarm's wall-clock
                // milliseconds.
                val timeMillis = dateTime.atZone(ZoneId.systemDefault()).toEpochSecond() * 1_000
                day to timeMillis
            }

            // Only the earliest day gets an alarm, and an empty days list leaves minTime null so
            // nothing is set.
            val minTime = times
                .minByOrNull { it.second }

            if (minTime != null) {
                val (day, scheduledTimeMillis) = minTime
                val pendingIntent = pendingIntent(reminderType, day)
                // RTC_WAKEUP with allow-while-idle fires at the exact wall time and wakes the
                // device, even when it is idle.
                alarmManagerWrapper.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduledTimeMillis, pendingIntent)
            }
        }
    }

    fun showReminder(type: ReminderType, message: CharSequence) {
        if (!areRemindersEnabled()) {
            return
        }

        // Tapping the notification opens the reminder type's URI, and the type code serves as the
        // request code.
        val panelIntent = Intent(Intent.ACTION_VIEW, type.uri)
        val panelPendingIntent =
            PendingIntent.getActivity(context, type.code, panelIntent, PendingIntent.FLAG_IMMUTABLE)

        val title = context.getString(type.titleRes)
        val builder = NotificationCompat.Builder(context, "Reminders")
        builder.setContentTitle(title)
        builder.setContentText(message)
        builder.setStyle(
            NotificationCompat.BigTextStyle()
                .run {
                    setBigContentTitle(title)
                    bigText(message)
                    this
                }
        )
        builder.setSmallIcon(R.drawable.ic_mock_exams_24dp_stroke)
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        builder.setAutoCancel(true)
        builder.setContentIntent(panelPendingIntent)

        // The type's ordinal is the notification ID, so a new reminder of the same type replaces
        // the one already shown.
        notificationManager.notify(type.ordinal, builder.build())
    }

    fun cancelReminders(reminderType: ReminderType) {
        // Every weekday is cancelled because the scheduled alarm's request code depends on which
        // day was the earliest.
        Weekday.entries.forEach { day ->
            val pendingIntent = pendingIntent(reminderType, day)
            alarmManagerWrapper.alarmManager.cancel(pendingIntent)
        }
    }

    fun buildSyncNotification(): Notification {
        // Tapping the sync notification opens LaunchActivity by its class name.
        val pendingIntent = PendingIntent.getActivity(context, 0, Intent().setClassName(context, "com.cyriro.android.launch.LaunchActivity"), PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(context, "DataSync")
        builder.setContentTitle(context.getString(R.string.data_sync_message))
        builder.setSmallIcon(R.drawable.ic_mock_exams_24dp_stroke)
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        builder.setContentIntent(pendingIntent)
        return builder.build()
    }

    private fun pendingIntent(type: ReminderType, day: Weekday): PendingIntent {
        val service = Intent().setClassName(context, "com.cyriro.android.services.NotificationService")
        service.putExtra("ConfigType", type.code)
        // The request code is the type code plus the day ordinal. For example, code 100 and a day
        // with ordinal 2 give 102, and cancelReminders recreates these same intents to match them.
        return PendingIntent.getForegroundService(
            context, type.code + day.ordinal, service, PendingIntent.FLAG_IMMUTABLE
        )
    }
}
