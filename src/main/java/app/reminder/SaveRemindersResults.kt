/*
 * Each outcome's action is built once and shared, since none carries data beyond its save state.
 */
package app.reminder

import io.reactivex.rxjava3.functions.Function

/** The actions that StateSaver's save step reports: running, saved, or failed (the screen can be saved again). */
object SaveRemindersResults {
    val inProgress: ReminderAction = SetSaveRemindersState(SaveRemindersState.InProgress)

    val saved: ReminderAction = SetSaveRemindersState(SaveRemindersState.Success)

    /**
     * Ignores the throwable: any failure maps back to Idle.
     */
    val errorMapper: Function<Throwable, ReminderAction> = Function { SetSaveRemindersState(SaveRemindersState.Idle) }
}
