/*
 * Turns quiz results into display text. A QuizDuration becomes an AccessibleText that pairs a
 * compact time string with a spoken description. A list of question-and-answer pairs becomes
 * QuestionRow items. All strings and formatters are loaded once from the given Resources when the
 * object is built. formatDuration only delegates to the QuizDuration extension, while the list
 * conversion lives in the companion object and needs no instance.
 */
package app.quiz

import android.content.res.Resources
import app.core.model.QuestionAndAnswer
import app.core.model.QuizDuration
import app.common2.DateTimeUtil as CurrentDateTimeWrapper
import app.account2.ExamPreferences as ExamProvider
import app.quizmode.QuizModeTextProvider
import com.cyriro.android.R
import com.cyriro.android.util.AccessibleText
import java.time.format.DateTimeFormatterBuilder

class QuizResultsFormatter(
  private val quizModeTextProvider: QuizModeTextProvider,
  private val currentDateTimeWrapper: CurrentDateTimeWrapper,
  private val examProvider: ExamProvider,
  val resources: Resources,
) {
  /**
   * Used only in spoken descriptions, placed between the two time units.
   */
  private val conjunction = resources.getString(R.string.conjunction)
  val atText = resources.getString(2132017241)
  private val quizText = resources.getString(2132018282)
  private val yesterdayText = resources.getString(2132018389)
  private val todayText = resources.getString(2132018384)
  private val tomorrowText = resources.getString(2132018385)
  val dateFormatter =
    DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("MMMM d").toFormatter()
  val dateWithYearFormatter =
    DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("MMMM d, yyyy").toFormatter()
  val timeFormatter =
    DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("h:mma").toFormatter()

  val scoreSeparator = resources.getString(R.string.quiz_results_score_separator)
  val averageLabel = resources.getString(R.string.quiz_results_average_label)
  val timePerQuestionPrefix = resources.getString(R.string.quiz_results_time_per_question_prefix)
  val timePerQuestionSuffix = resources.getString(R.string.quiz_results_time_per_question_suffix)
  val breakdownBuilder = SubjectScoresBuilder()

  /**
   * Public wrapper: the extension below is scoped to this class, so outside callers reach it
   * through this function.
   */
  fun formatDuration(duration: QuizDuration, contentDescriptionSuffix: String?): AccessibleText =
    duration.buildTimeUsedText(contentDescriptionSuffix)

  /**
   * Builds the short display text and the spoken description of the time used,
   * optionally followed by [contentDescriptionSuffix] in the description.
   */
  fun QuizDuration.buildTimeUsedText(contentDescriptionSuffix: String?): AccessibleText {
    val hours = this.hours
    val minutes = this.minutes
    val seconds = this.seconds

    val timeDisplay: String
    val contentDescription: String
    // Shows at most two units. Under a minute it shows seconds only, under an hour minutes and
    // seconds, and otherwise hours and minutes with seconds dropped. For example, 0 h 5 min 7 s
    // gives "5" plus the minutes label's first character, a space, then "7" plus the seconds
    // label's first character.
    if (hours == 0 && minutes == 0) {
      val secondsLabel = resources.getQuantityString(R.plurals.quiz_stats_time_seconds, seconds)
      // getQuantityString picks the plural form from the count. The short display keeps only that
      // label's first character, while the description keeps the whole word.
      timeDisplay = "$seconds${secondsLabel.first()}"
      contentDescription = "$seconds $secondsLabel"
    } else if (hours == 0) {
      val minutesLabel =
        resources.getQuantityString(R.plurals.quiz_time_used_minutes, minutes)
      val secondsLabel =
        resources.getQuantityString(R.plurals.quiz_stats_time_seconds, seconds)
      timeDisplay = "$minutes${minutesLabel.first()} $seconds${secondsLabel.first()}"
      contentDescription = "$minutes $minutesLabel $conjunction $seconds $secondsLabel"
    } else {
      val hoursLabel =
        resources.getQuantityString(R.plurals.quiz_time_used_hours, hours)
      val minutesLabel =
        resources.getQuantityString(R.plurals.quiz_time_used_minutes, minutes)
      timeDisplay = "$hours${hoursLabel.first()} $minutes${minutesLabel.first()}"
      contentDescription = "$hours $hoursLabel $conjunction $minutes $minutesLabel"
    }

    // The suffix goes only into the spoken description, after a space. The visible text stays
    // unchanged.
    val fullContentDescription =
      if (contentDescriptionSuffix != null) "$contentDescription $contentDescriptionSuffix"
      else contentDescription
    return AccessibleText(timeDisplay, fullContentDescription)
  }

  companion object {
    fun toQuestionRows(questions: List<QuestionAndAnswer>): ArrayList<QuestionRow> = questions.toQuizItems()

    /**
     * Rows keep the input order, and index is the position in this list, not the question serial.
     * The list is presized to the input length, and highlightText always starts as null.
     */
    fun List<QuestionAndAnswer>.toQuizItems(): ArrayList<QuestionRow> {
      val accum = ArrayList<QuestionRow>(this.size)
      this.forEachIndexed { index, q ->
        val questionText = q.question.searchPrompt
        val subjectText = q.question.subject.name
        val answerItem = q.answer
        accum += QuestionRow(
          serial = q.question.serial,
          index = index,
          subjectText = subjectText,
          questionText = questionText,
          isLocked = q.isLocked,
          isFlagged = q.isFlagged,
          isCorrect = answerItem.isCorrect,
          answer = answerItem,
          highlightText = null,
        )
      }
      return accum
    }
  }
}
