/*
 * Action that turns one reminder type on or off.
 */
package app.reminder

data class SetReminderIsEnabled(
    val type: ReminderType,
    val isEnabled: Boolean,
) : ReminderAction()
