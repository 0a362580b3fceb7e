/*
 * Combines five sources into one action that holds one search row per answered question. A
 * question appears only when it is in the question list and has an answer in a quiz that is not a
 * mock exam.
 */
package app.review

import androidx.core.text.HtmlCompat
import app.core.model.ExamType
import app.core.model.QuestionAndAnswer
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.UserExamMetadata
import io.reactivex.rxjava3.functions.Function5
import java.util.Optional

/**
 * Pairs each answered question with its latest answer from the quizzes taken (mock exams have
 * their own review), flags it from the exam metadata and locks a paid question without premium
 * access unless it is today's question of the day.
 */
internal class QuestionsWithAnswers :
  Function5<List<Quiz>, List<Question>, UserExamMetadata, Optional<Question>, Boolean, SetQuestionsAndAnswers> {

  override fun apply(
    quizzes: List<Quiz>,
    questions: List<Question>,
    userExamMetadata: UserExamMetadata,
    qotd: Optional<Question>,
    hasPremiumAccess: Boolean
  ): SetQuestionsAndAnswers {
    val questionsBySerial = questions.associateBy { it.serial }
    val flagged = userExamMetadata.flaggedQuestionSerials.orEmpty()
    // Quizzes are ordered newest first by their ISO start text, so distinctBy keeps each serial's
    // latest answer: a question answered in two quizzes keeps the answer from the later one.
    val latestAnswers = quizzes
      .filter { it.mode != ExamType.MOCK_EXAM }
      .sortedByDescending { it.startedAt.iso }
      .flatMap { it.answers }
      .distinctBy { it.questionSerial }
    val rows = latestAnswers.mapNotNull { answer ->
      val question = questionsBySerial[answer.questionSerial] ?: return@mapNotNull null
      // Without premium, a paid question is locked unless it is the current question of the day,
      // and an empty qotd locks every paid one; the prompt's HTML is reduced to trimmed plain
      // text.
      QuestionSearchInfo(
        QuestionAndAnswer(
          question = question,
          answer = answer,
          isFlagged = flagged.contains(question.serial),
          isLocked = !hasPremiumAccess && question.isPaid && qotd.orElse(null)?.serial != question.serial
        ),
        HtmlCompat.fromHtml(question.prompt, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
      )
    }
    return SetQuestionsAndAnswers(rows)
  }
}
