package app.screens

import app.account2.ExamPreferences
import app.account2.UserDataStore

/**
 * This keeps the user data store and the exam preferences together for the screens that use them.
 */
class ExamStore(
    val userData: UserDataStore,
    val examData: ExamPreferences
)
