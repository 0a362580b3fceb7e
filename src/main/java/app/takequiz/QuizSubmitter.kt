/*
 * Sends a finished quiz to the backend, first checking it. With no selected exam or with no
 * answers, it reports the error to analytics and stops without sending a request. Otherwise it
 * counts correct and incorrect answers, builds a RecordQuizRequest and runs it in a parseApi
 * session on the IO scheduler. A reply goes to QuizRecordHandler, which is handed a callback to
 * quizSubmissionDialogUtil.onQuizRecorded, and an error goes to QuizSubmissionFailureHandler.
 */
package app.takequiz

import app.account2.QuizRecordHandler
import app.account2.RecordQuizLambda
import app.account2.UserDataStore
import app.core.model.ExamType
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.RecordQuizRequest
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Records a finished quiz with the backend. */
class QuizSubmitter(
    private val datastore: UserDataStore,
    val quizSubmissionDialogUtil: QuizSubmissionDialogUtil
) {

    private val dateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    fun save(quiz: Quiz, isRetryAttempt: Boolean) {
        // The count is raised on the quiz object itself and before any check, so it grows even
        // when the submission stops early, and every error report includes this attempt.
        if (isRetryAttempt) quiz.retryCount++

        val startedAt = quiz.startedAt.iso.atZone(ZoneId.systemDefault()).format(dateTimeFormatter)
        val examMode: ExamType = quiz.mode
        val answers: List<Answer> = quiz.answers
        val durationSeconds: Long = quiz.durationSeconds
        val retryCount: Int = quiz.retryCount
        val draleLorId: String? = quiz.draleLor?.objectId
        // This only builds the callback; it runs when QuizRecordHandler calls it.
        val onRecordSuccess: () -> Unit = { quizSubmissionDialogUtil.onQuizRecorded(quiz) }

        val compositeKey = datastore.selectedExamData.loadExamData()?.compositeKey
        if (compositeKey == null) {
            val error = IllegalStateException("Cannot submit quiz with a null compositeKey.")
            val message = "${examMode.name} submission failed."
            datastore.analytics.reportQuizSubmissionError(message, answers.size, retryCount, error.message, error)
            return
        }

        // The exam check comes first, so a quiz missing both the exam and its answers reports only
        // the missing-key error.
        if (answers.isEmpty()) {
            val error = IllegalStateException("Cannot submit quiz with 0 answers.")
            val message = "${examMode.name} submission failed."
            datastore.analytics.reportQuizSubmissionError(message, answers.size, retryCount, error.message, error)
            return
        }

        var correctCount = 0
        for (answer in answers) {
            if (answer.isCorrect) correctCount++
        }
        // For example, 10 answers with 7 correct give an incorrect count of 3.
        val incorrectCount: Int = answers.size - correctCount
        val recordQuizRequest =
            RecordQuizRequest(
                startedAt,
                compositeKey.examGuid.uppercase(),
                examMode,
                correctCount,
                incorrectCount,
                durationSeconds,
                answers,
                draleLorId,
                examVersion = quiz.examVersion,
                levelSubjectName = quiz.levelSubjectName
            )

        // Each of these exam types has its own endpoint; all others share the generic one.
        val recordQuizResponse =
            when (examMode.ordinal) {
                // The match uses the enum's ordinal, so reordering ExamType's constants changes
                // the routing: ordinal 0 passes 1, ordinal 7 passes 2, and every other ordinal
                // passes 0.
                0 -> datastore.parseApi.withSession(RecordQuizLambda(datastore.parseApi, recordQuizRequest, 1))
                7 -> datastore.parseApi.withSession(RecordQuizLambda(datastore.parseApi, recordQuizRequest, 2))
                else -> datastore.parseApi.withSession(RecordQuizLambda(datastore.parseApi, recordQuizRequest, 0))
            }

        // Receives the reply and runs the save step; a failed request goes to the retry dialog.
        val recordQuizHandler = QuizRecordHandler(datastore, examMode, retryCount, compositeKey, answers, onRecordSuccess)

        // The request is sent on the IO scheduler, and the subscription goes into
        // datastore.disposables as soon as it starts, so it can be disposed of along with the
        // others.
        recordQuizResponse
            .subscribeOn(datastore.ioScheduler)
            .doOnSubscribe { datastore.disposables.add(it) }
            .subscribe(recordQuizHandler, QuizSubmissionFailureHandler(this, quiz))
    }
}
