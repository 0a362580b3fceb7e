/*
 * Supplies the answer cards' status words from string resources.
 */
package quiz.state

import android.content.res.Resources
import app.account2.ExamPreferences
import com.cyriro.android.R

/** The words that answer cards read out with a choice: correct, incorrect, eliminated. */
class CollapsibleCardBinding(val resources: Resources, val examPreferences: ExamPreferences) {
    /**
     * Read on every access and never cached, so the words follow the Resources' current locale.
     */
    val correct: String get() = resources.getString(R.string.answer_choice_correct)
    val incorrect: String get() = resources.getString(R.string.answer_choice_incorrect)
    val eliminated: String get() = resources.getString(R.string.answer_choice_eliminated)
}
