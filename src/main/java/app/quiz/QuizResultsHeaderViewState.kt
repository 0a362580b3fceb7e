/*
 * Holds the header's quiz mode icon, its two mode labels and its accessible date-time text.
 */
package app.quiz

import androidx.annotation.DrawableRes
import com.cyriro.android.util.AccessibleText

data class QuizResultsHeaderViewState(
  @DrawableRes val quizModeIconRes: Int,
  val quizModeLabelText: String,
  val quizModeShortDescLabelText: String,
  val dateTimeText: AccessibleText,
)
