/*
 * Reminder settings: an enabled flag, a choice per weekday, a time, a message and a countdown
 * option. isScheduled needs at least one chosen day and a set time. selectedDayNames returns the
 * chosen days as English names, sorted by Weekday's own ordering.
 */
package app.account2

import app.core.model.Weekday
import java.time.LocalTime

data class ReminderPreferences(
    val isEnabled: Boolean,
    val daySelections: Map<Weekday, Boolean>,
    val time: LocalTime?,
    val customMessage: String,
    val showExamCountdown: Boolean
) {
    /** Whether any day is chosen (the reminders screen starts a reminder without one on today). */
    fun hasSelectedDays(): Boolean = daySelections.any { (_, selected) -> selected }

    val isScheduled: Boolean
        get() = daySelections.any { (_, selected) -> selected } && time != null

    /**
     * Days mapped to false are dropped, e.g. {MONDAY=true, FRIDAY=false} gives ["Monday"].
     */
    val selectedDayNames: Array<String>
        get() {
            return daySelections
                .filterValues { it }
                .keys
                .sorted()
                .map {
                    when (it) {
                        Weekday.SUNDAY -> "Sunday"
                        Weekday.MONDAY -> "Monday"
                        Weekday.TUESDAY -> "Tuesday"
                        Weekday.WEDNESDAY -> "Wednesday"
                        Weekday.THURSDAY -> "Thursday"
                        Weekday.FRIDAY -> "Friday"
                        Weekday.SATURDAY -> "Saturday"
                    }
                }
                .toTypedArray()
        }
}
