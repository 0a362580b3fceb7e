package app.study

import app.account2.ExamPreferences
import app.account2.UserDataStore

/** Keeps the user data store and the selected exam's preferences together for the quiz screens. */
class QuizRepository(
    val datastore: UserDataStore,
    val selectedExamData: ExamPreferences,
)
