package app.reminder

/** Where saving the reminders stands: a finished save closes the screen. */
enum class SaveRemindersState { Idle, InProgress, Success }
