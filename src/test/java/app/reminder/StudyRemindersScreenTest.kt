/*
 * Opens the study reminders screen in the started LaunchActivity and checks what saving does to
 * the AlarmManager and the PreferenceStore. Each test logs the demo user in against the
 * StandInServer, and openScreen reaches the screen through the More tab. studyRow waits for the
 * study reminder row, whose switch, day toggles and time picker the test edits. save presses the
 * toolbar item and waits for navigation away. Robolectric's shadow alarm manager records the
 * scheduled alarms, so their trigger time and intent extras can be read back. Work completes off
 * the main looper, so every wait goes through idleUntil.
 */
package app.reminder

import android.app.AlarmManager
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import app.account2.UserDataStore
import app.core.model.Weekday
import com.cyriro.android.ContainerApplication
import com.cyriro.android.R
import com.cyriro.android.api.request.LoginWithPasswordRequest
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.settings.studyreminders.StudyRemindersFragment
import com.google.android.material.timepicker.MaterialTimePicker
import di.ApplicationComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import stubs.server.StandInServer
import java.io.File
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId

/** The study reminders screen, opened from the More tab in the started app, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StudyRemindersScreenTest {
    private val server = StandInServer(File("stubs/server/data"))
    /**
     * The application's generated component, from which the API client, user store, preference
     * store and notification util are obtained.
     */
    private lateinit var component: ApplicationComponent
    /**
     * Assigned by openScreen and read by save, so save must only run after openScreen.
     */
    private lateinit var activity: LaunchActivity

    @Before
    fun setUp() {
        server.start(18337)
        component = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
        // Makes canScheduleExactAlarms report true for the app, so scheduling an exact reminder
        // alarm is allowed in these tests.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Idles once before the first check, then polls every 20 ms for up to five seconds. The final
     * assertTrue fails the test if the condition never held, so callers need no assertion of their
     * own.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        shadowOf(Looper.getMainLooper()).idle()
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    /** Signs the demo user in, starts the app and opens the reminders from the More tab's row. */
    private fun openScreen(): StudyRemindersFragment {
        // The login happens before the activity is built, so the app starts already signed in.
        val user = component.apiClient.get().api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet()
        UserDataStore.logInUser(component.userDataStore.get(), user, true)
        activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dashboard = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<com.cyriro.android.dashboard.DashboardFragment>().single()
        // The pager is switched without smooth scrolling and the looper is idled, so the More
        // tab's SettingsTabFragment exists when it is looked up below.
        dashboard.binding.pager.setCurrentItem(dashboardtabs.DashboardTab.MORE.ordinal, false)
        shadowOf(Looper.getMainLooper()).idle()
        val more = dashboard.childFragmentManager.fragments.filterIsInstance<app.settings.SettingsTabFragment>().single()
        activity.navigate(app.settings.GoToAction(R.id.action_goToStreaksAndStats), more.viewModel)
        shadowOf(Looper.getMainLooper()).idle()
        // Fails every test at this point, before any edit, if the reminders screen was not
        // reached.
        assertEquals(R.id.studyRemindersFragment, activity.navController.currentDestination?.id)
        return activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<StudyRemindersFragment>().single()
    }

    /**
     * Position 1 holds the study reminder row, and its view holder exists only once the adapter
     * has bound it, hence the wait.
     */
    private fun studyRow(screen: StudyRemindersFragment): View {
        idleUntil { screen.binding.recyclerView.findViewHolderForAdapterPosition(1) != null }
        return (screen.binding.recyclerView.findViewHolderForAdapterPosition(1) as RecyclerView.ViewHolder).itemView
    }

    private fun save(screen: StudyRemindersFragment) {
        // performIdentifierAction returns true only when the save item was found and handled, so a
        // missing item fails here.
        assertTrue(screen.binding.toolbar.menu.performIdentifierAction(R.id.saveRemindersItem, 0))
        // Saving ends by leaving the screen, and the test waits for that before it reads alarms or
        // stored preferences.
        idleUntil { activity.navController.currentDestination?.id != R.id.studyRemindersFragment }
    }

    @Test
    fun aStudyReminderSetOnTheScreenForATimeAndDaysSchedulesItsAlarm() {
        val screen = openScreen()
        // Checks the screen's presenter type, whose TIME_PICKER_TAG is used below to find the
        // picker dialog.
        assertTrue(screen.presenter is reminders.StudyRemindersPresenter)
        var row = studyRow(screen)

        // on, Monday and Wednesday only, at 7:30 (or 19:30) from the time picker
        row.findViewById<View>(R.id.reminderSwitch).performClick()
        // The switch reaches the view model state asynchronously, so the test waits for isEnabled
        // before it touches the days.
        idleUntil { screen.viewModel.stateSource.value!!.studyReminderPreferences.isEnabled }
        // The row is fetched again after the state change, since the list can rebind and show the
        // row in another view.
        row = studyRow(screen)
        val days = row.findViewById<LinearLayout>(R.id.reminderDays)
        // A toggle's index in reminderDays equals its weekday's ordinal. A toggle is clicked only
        // when its checked state differs from the wanted one, so Monday and Wednesday end up on
        // and every other day off, whatever the defaults were.
        for (day in Weekday.entries) {
            val toggle = days.getChildAt(day.ordinal) as ToggleButton
            if (toggle.isChecked != (day == Weekday.MONDAY || day == Weekday.WEDNESDAY)) toggle.performClick()
        }
        row.findViewById<View>(R.id.reminderTime).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag(reminders.StudyRemindersPresenter.TIME_PICKER_TAG) != null }
        val picker = activity.supportFragmentManager.findFragmentByTag(reminders.StudyRemindersPresenter.TIME_PICKER_TAG) as MaterialTimePicker
        picker.hour = 7
        picker.minute = 30
        // in a 12-hour clock the picker keeps the period it opened with (the time of day)
        val picked = LocalTime.of(picker.hour, picker.minute)
        // The time reaches the screen only when the OK button in the picker's dialog is clicked.
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        idleUntil { screen.viewModel.stateSource.value!!.studyReminderPreferences.time == picked }

        save(screen)

        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Exactly one alarm must exist for both selected days, and it must fall on one of them at
        // the picked time.
        val alarm = alarms.single()
        val at = Instant.ofEpochMilli(alarm.triggerAtTime).atZone(ZoneId.systemDefault())
        assertTrue(at.dayOfWeek in listOf(java.time.DayOfWeek.MONDAY, java.time.DayOfWeek.WEDNESDAY))
        assertEquals(picked, at.toLocalTime())
        // The alarm's PendingIntent must carry the STUDY type code in its "ConfigType" extra; 0 is
        // only the default returned when the extra is missing.
        assertEquals(ReminderType.STUDY.code, shadowOf(alarm.operation).savedIntent.getIntExtra("ConfigType", 0))
        val stored = component.preferenceStore.get().studyReminder
        // Only the days mapped to true are compared, so stored false entries for the other days do
        // not matter.
        assertEquals(mapOf(Weekday.MONDAY to true, Weekday.WEDNESDAY to true), stored.daySelections.filterValues { it })
    }

    @Test
    fun aReminderSwitchedOffKeepsItsSavedDaysAndTimeAndLosesItsAlarm() {
        val store = component.preferenceStore.get()
        // The saved reminder is written straight into the preferences. The days are packed into an
        // int with PreferenceStore's pack, and the time is stored as seconds of the day, so 18:30
        // is 18·3600 + 30·60 = 66600. commit writes synchronously, so the values are in place
        // before the screen reads them.
        store.prefs.edit()
            .putBoolean("StudyReminderEnabled", true)
            .putInt("StudyReminderSelectedDays", with(app.account2.PreferenceStore) { mapOf(Weekday.TUESDAY to true).pack() })
            .putLong("StudyReminderTime", LocalTime.of(18, 30).toSecondOfDay().toLong())
            .commit()
        // An alarm is scheduled for Tuesday at 18:30 to match the stored reminder, so the test can
        // show that switching the reminder off removes it.
        component.notificationUtil.get().scheduleNextReminder(ReminderType.STUDY, arrayListOf(Weekday.TUESDAY), LocalTime.of(18, 30))
        val alarmManager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))
        assertEquals(1, alarmManager.scheduledAlarms.size)
        val screen = openScreen()
        var row = studyRow(screen)

        // Friday is added, then the reminder is switched off before saving: the edit is dropped.
        (row.findViewById<LinearLayout>(R.id.reminderDays).getChildAt(Weekday.FRIDAY.ordinal) as ToggleButton).performClick()
        // The Friday toggle changes only the screen's state; nothing is stored until the toolbar's
        // save item is pressed.
        idleUntil { screen.viewModel.stateSource.value!!.studyReminderPreferences.daySelections[Weekday.FRIDAY] == true }
        row = studyRow(screen)
        row.findViewById<View>(R.id.reminderSwitch).performClick()
        idleUntil { !screen.viewModel.stateSource.value!!.studyReminderPreferences.isEnabled }
        save(screen)

        // store is the same PreferenceStore written above, so it now reads what the save left
        // behind.
        val stored = store.studyReminder
        assertEquals(false, stored.isEnabled)
        assertEquals(mapOf(Weekday.TUESDAY to true), stored.daySelections.filterValues { it })
        assertEquals(LocalTime.of(18, 30), stored.time)
        assertTrue(alarmManager.scheduledAlarms.isEmpty())
    }
}
