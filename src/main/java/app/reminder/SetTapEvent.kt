/*
 * Action that carries a tap event for the reducer.
 */
package app.reminder

data class SetTapEvent(
    val event: TapEvent
) : ReminderAction()
