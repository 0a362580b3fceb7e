/*
 * Pairs the exam preferences with the identified user, which stays null until it is assigned.
 */
package app.screens

import app.account2.ExamPreferences
import com.cyriro.android.api.common.ParseUser

class SelectedExamUser(val selectedExamData: ExamPreferences) {
    var user: ParseUser? = null
}
