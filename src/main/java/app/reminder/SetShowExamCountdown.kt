/*
 * Action that sets exam countdown visibility for one reminder type.
 */
package app.reminder

data class SetShowExamCountdown(
    val type: ReminderType,
    val enabled: Boolean,
) : ReminderAction()
