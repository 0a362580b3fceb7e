/*
 * Sealed, so a when over an effect can cover every case: close, time picker, date picker or none.
 */
package app.reminder

import app.common2.DatePickerParams
import java.time.LocalTime

/** What the reminders screen does once for a state (StudyRemindersViewModel.navigation). */
sealed class ReminderUiEffect

/** The reminders were saved: the screen closes. */
object NavigateUp : ReminderUiEffect()

/** A reminder's time row was tapped: the time picker opens on [time]. */
data class PlanSelectionState(val time: LocalTime) : ReminderUiEffect()

/** The exam date row was tapped: the date picker opens. */
data class ShowDatePickerDialog(val params: DatePickerParams) : ReminderUiEffect()

/**
 * Stands for no effect, so every state can map to some effect value.
 */
object NoEffect : ReminderUiEffect()
