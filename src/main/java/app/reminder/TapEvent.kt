/*
 * An open family: NoTapEvent stands for no pending tap, and a reminder tap carries its type.
 */
package app.reminder

/** The last tap on the reminders screen that opens a picker: a reminder's time, or the exam date. */
abstract class TapEvent

object NoTapEvent : TapEvent()

/** The time row of the reminder of [type] was tapped. */
data class ReminderTapEvent(val type: ReminderType) : TapEvent()

/** The exam date row was tapped. */
object ExamTapEvent : TapEvent()
