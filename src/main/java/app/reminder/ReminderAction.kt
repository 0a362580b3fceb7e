package app.reminder

/** What the study reminders screen's reducer folds into its state (SetTime, SetTapEvent, ...). */
abstract class ReminderAction
