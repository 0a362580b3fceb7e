package app.reminder

/** What the study reminders screen's reducer folds into its state (SetTime, SetTapEvent, ...). */
sealed class ReminderAction
