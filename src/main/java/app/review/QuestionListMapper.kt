/*
 * Builds the list rows for the question list from searched questions. Each row takes its position
 * from the input order and carries the same search text. The constructor's resources, data store,
 * date helper and preferences are not used by the shown code.
 */
package app.review

import android.content.res.Resources
import app.account2.PreferenceStore
import app.account2.UserDataStore
import app.common2.DateTimeUtil
import app.quiz.QuestionRow

class QuestionListMapper(
  val resources: Resources,
  val datastore: UserDataStore,
  val currentDateTimeWrapper: DateTimeUtil,
  private val appPreferences: PreferenceStore
) {

  companion object {
    /**
     * Returns an empty list for empty input. The result array is sized up front. For three infos
     * the positions are 0, 1 and 2.
     */
    internal fun toListItems(
      text: String,
      qAndAs: List<QuestionSearchInfo>
    ): ArrayList<QuestionRow> = qAndAs.mapIndexedTo(ArrayList(qAndAs.size)) { position, info ->
      val question = info.questionAndAnswer.question
      val answer = info.questionAndAnswer.answer
      return@mapIndexedTo QuestionRow(
          question.serial,
          position,
          answer,
          question.subject.name,
          info.nonHtmlQuestionText,
          info.questionAndAnswer.isLocked,
          info.questionAndAnswer.isFlagged,
          answer.isCorrect,
          text
      )
    }
  }
}
