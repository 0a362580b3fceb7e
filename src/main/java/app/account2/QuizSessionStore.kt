/*
 * Extension functions on UserDataStore that go through its parseApi and device storage. The three
 * fetches wrap a cloud call in withSession and unwrap result into the question list. flagQuestion
 * subscribes itself on ioScheduler, adds the subscription to disposables, then stores and
 * publishes the list the server returns. The in-progress quiz is saved lazily through
 * Single.defer, read from the "InProgressQuiz" key, and cleared by blocking.
 */
package app.account2

import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchDraleLorQuestionsRequest
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import io.reactivex.rxjava3.core.Single

// The store's calls that the quiz screen makes: the questions of a new quiz, question flags and the
// quiz in progress.

fun UserDataStore.fetchQuizQuestions(request: FetchQuizQuestionsRequest): Single<List<Question>> =
    parseApi.withSession { parseApi.api.fetchQuizQuestions(sessionToken, request) }.map { it.result }

/**
 * Same flow as fetchQuizQuestions, with the Level Up request and endpoint.
 */
fun UserDataStore.fetchLevelUpQuizQuestions(request: FetchLevelUpQuizQuestionsRequest): Single<List<Question>> =
    parseApi.withSession { parseApi.api.fetchLevelUpQuizQuestions(sessionToken, request) }.map { it.result }

/**
 * Same flow, with the DraleLor request and endpoint.
 */
fun UserDataStore.fetchDraleLorQuestions(request: FetchDraleLorQuestionsRequest): Single<List<Question>> =
    parseApi.withSession { parseApi.api.fetchDraleLorQuestions(sessionToken, request) }.map { it.result }

/**
 * Adds the question to the exam's flagged list on the server, or removes it; the list the server
 * answers becomes the stored metadata's, and metadata observers see it.
 */
fun UserDataStore.flagQuestion(serial: String, flag: Boolean) {
    // Returns without sending anything when no exam data is loaded or no metadata exists.
    val examData = selectedExamData.loadExamData() ?: return
    val metadata = userExamMetadata ?: return
    // The caller gets nothing back. A failure is only reported to analytics and leaves the stored
    // metadata unchanged.
    parseApi.withSession(PutFlaggedQuestionsLambda(flag, serial, parseApi, metadata.objectId))
        .subscribeOn(ioScheduler)
        .doOnSubscribe { disposables.add(it) }
        .subscribe({ response ->
            val updated = (userExamMetadata ?: metadata).copy(flaggedQuestionSerials = response.flaggedQuestions)
            // updated starts from the metadata current when the reply arrives, falling back to the
            // captured one if that became null. It is stored under the exam's composite key before
            // updateUserExamMetadata publishes it.
            deviceStorageUtil.writeToStorage(updated, UserDataStore.buildExamKey(examData.compositeKey, "UserExamMetadata"))
            updateUserExamMetadata(updated)
        }, { error -> analytics.reportDataSyncError("Flagging a question failed.", error.message, error) })
}

/**
 * defer builds the save only on subscription, so nothing is written until the caller subscribes.
 */
fun UserDataStore.saveInProgressQuiz(quiz: Quiz): Single<*> = Single.defer(SaveInProgressQuiz(this, quiz))

/** The quiz left unfinished, if any, to resume it. */
fun UserDataStore.loadInProgressQuiz(): Quiz? =
    runCatching { deviceStorageUtil.readFromStorage(Quiz::class, "InProgressQuiz", reportIssueOnFailure = false) }.getOrNull()

/**
 * A missing or unreadable stored quiz makes loadInProgressQuiz return null, because runCatching
 * swallows the failure.
 */
fun UserDataStore.clearInProgressQuiz() {
    // blockingGet holds the calling thread until the deferred Single finishes, and rethrows its
    // error.
    Single.defer(clearCachedInProgressQuiz(this)).blockingGet()
}
