/*
 * Writes the reminder preferences as the reminders screen stores them, then sends a boot broadcast
 * so the manifest's receiver arms the alarm. It then starts NotificationService from the alarm's
 * saved intent and waits for the reminder notification. Exact alarms are allowed first so that
 * scheduling can succeed. The preferences must exist before the boot broadcast.
 * refreshFinishedRelay gets a value before the service is built.
 */
package com.cyriro.android.services

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.content.edit
import app.account2.PreferenceStore
import app.account2.UserDataStore
import app.core.model.Weekday
import com.cyriro.android.ContainerApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId

/** A study reminder set for a time and days arms an exact alarm; the alarm starts NotificationService, which posts the reminder. */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    private val app = RuntimeEnvironment.getApplication() as ContainerApplication
    /**
     * A getter, so the cast runs each time store is read rather than when the test instance is
     * created.
     */
    private val store get() = app.datastore as UserDataStore

    @Test
    fun aReminderForATimeAndDaysArmsTheAlarmAndFiringItPostsTheNotification() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // stored as the reminders screen saves them
        app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit {
            putBoolean("StudyReminderEnabled", true)
            // pack turns the day-to-enabled map into the int the preference holds; with brings
            // PreferenceStore into scope so pack can be called on the map.
            putInt("StudyReminderSelectedDays", with(PreferenceStore) { mapOf(Weekday.TUESDAY to true).pack() })
            // The time is stored as seconds since midnight: 18:30 gives 18×3600 + 30×60 = 66600.
            putLong("StudyReminderTime", LocalTime.of(18, 30).toSecondOfDay().toLong())
            putString("StudyReminderCustomMessage", "Ten questions before dinner")
        }

        // the manifest's receiver re-arms the reminders
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName)
        // Fails early if no receiver answers the boot action, so a missing receiver isn't mistaken
        // for a scheduling failure.
        assertFalse(shadowOf(app).getReceiversForIntent(boot).isEmpty())
        app.sendBroadcast(boot)
        shadowOf(Looper.getMainLooper()).idle()
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // The trigger time is read in the system zone, the same zone in which the weekday and time
        // are compared.
        val at = Instant.ofEpochMilli(alarm.triggerAtTime).atZone(ZoneId.systemDefault())
        assertEquals(DayOfWeek.TUESDAY, at.dayOfWeek)
        assertEquals(LocalTime.of(18, 30), at.toLocalTime())

        // the alarm goes off: its intent starts the service
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(NotificationService::class.java.name, fired.component!!.className)
        store.refreshFinishedRelay.onNext(Unit)
        Robolectric.buildService(NotificationService::class.java, fired).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val deadline = System.currentTimeMillis() + 5000
        // The notification can arrive after work on other threads. The loop polls every 50 ms for
        // up to 5 seconds, idling the main looper each round so posted work runs.
        while (notifications.allNotifications.none { it.channelId == "Reminders" } && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // single fails if no Reminders notification was posted or if more than one was.
        val posted = notifications.allNotifications.single { it.channelId == "Reminders" }
        assertEquals("Ten questions before dinner", shadowOf(posted).contentText.toString())
        assertTrue("the next reminder is armed again", shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.isNotEmpty())
    }
}
