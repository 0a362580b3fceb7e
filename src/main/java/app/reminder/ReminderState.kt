/*
 * Holds the reminder screen's state: permission and channel flags, the preferences and exam date
 * as first loaded beside their edited copies, the tap event and save progress.
 */
package app.reminder

import app.account2.ReminderPreferences
import java.time.LocalDateTime

/** The view model's name for the screen's state. */
typealias ReminderState = State

data class State(
    val notificationPermissionGranted: Boolean,
    val exactAlarmPermissionGranted: Boolean,
    val notificationChannelEnabled: Boolean,
    val initialQotdReminderPreferences: ReminderPreferences,
    val initialStudyReminderPreferences: ReminderPreferences,
    val initialExamDate: LocalDateTime?,

    val qotdReminderPreferences: ReminderPreferences,
    val studyReminderPreferences: ReminderPreferences,
    val examDate: LocalDateTime?,

    val tapEvent: TapEvent,
    val saveRemindersState: SaveRemindersState,
)
