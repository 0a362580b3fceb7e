/*
 * Plain data actions that compare by value; each one names the reminder type it affects wherever
 * the change applies to a single reminder.
 */
package app.reminder

import app.core.model.Weekday
import java.time.LocalDateTime

// The rest of the screen's actions, written from StudyRemindersViewModel.reduce.

/** A day of the reminder of [type] was checked or unchecked. */
data class SetDaySelected(val type: ReminderType, val dayOfWeek: Weekday, val selected: Boolean) : ReminderAction()

/** The study reminder's own message was edited. */
data class SetCustomMessage(val type: ReminderType, val message: String) : ReminderAction()

/** A date was picked for the exam (null clears it). */
data class SetExamDate(val date: LocalDateTime?) : ReminderAction()

/**
 * This action and the two below each carry the on/off state of one system setting, with no
 * reminder type attached.
 */
data class SetNotificationPermissionGranted(val granted: Boolean) : ReminderAction()

data class SetExactAlarmPermissionGranted(val granted: Boolean) : ReminderAction()

data class SetNotificationChannelEnabled(val enabled: Boolean) : ReminderAction()
