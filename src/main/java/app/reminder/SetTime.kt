/*
 * Action with a new time of day; TimeChangeMapper emits it.
 */
package app.reminder

import java.time.LocalTime

data class SetTime(
    val type: ReminderType,
    val time: LocalTime
) : ReminderAction()
