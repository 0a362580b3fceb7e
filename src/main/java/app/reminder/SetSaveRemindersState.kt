/*
 * Action that carries a new save progress state for reducing.
 */
package app.reminder

data class SetSaveRemindersState(
    val state: SaveRemindersState,
) : ReminderAction()
