/*
 * Handles a recorded quiz coming back from the server. The answered quiz is merged into the stored
 * quizzes, the returned global metrics into the stored metrics, and any new level-up progress into
 * the stored exam metadata, each written back before the store's in-memory copies are replaced.
 * onComplete runs only when every step succeeds; any exception is reported to analytics with the
 * quiz source, question count and index instead.
 */
package app.account2

import app.core.model.ExamType
import app.screens.AnalyticsTracker
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.UserExamMetadata
import com.cyriro.android.api.response.RecordQuizResponse
import io.reactivex.rxjava3.functions.Consumer

class QuizRecordHandler(val repository: UserDataStore, val source: ExamType, val index: Int, val key: CompositeKey, val questions: List<Answer>, val onComplete: () -> Unit) : Consumer<Any> {

	override fun accept(userAccountDto: Any) {
		userAccountDto as RecordQuizResponse
		val analytics = repository.analytics
		val deviceStorageUtil = repository.deviceStorageUtil
		// The activity event is logged before the storage work, so it is sent even if that work
		// fails.
		AnalyticsTracker.logActivityEvent(true, source.name, userAccountDto.result.quiz.answers.size, index)
		try {
			val quizKey = UserDataStore.buildExamKey(key, "Quizzes")
			val quizMetricKey = UserDataStore.buildExamKey(key, "GlobalQuestionMetrics")
			val userMetadataKey = UserDataStore.buildExamKey(key, "UserExamMetadata")

			val folderJson = deviceStorageUtil.readArrayFromStorage(Array<Quiz>::class, quizKey)
				.toList()
			val newQuizJson = listOf(userAccountDto.result.quiz)
			val mergedQuizList = UserDataStore.mergeQuizzes(repository, folderJson, newQuizJson)
			deviceStorageUtil.writeArrayToStorage(quizKey, mergedQuizList.toTypedArray())

			val mergedMetricJson = deviceStorageUtil.readArrayFromStorage(Array<GlobalQuestionMetric>::class, quizMetricKey)
				.toMutableList()
			val newMetricJson = userAccountDto.result.globalQuestionMetrics
			// Metrics are matched by question serial: stored serials 5 and 7 with new 7 and 9
			// update 7's counts and choice stats and append 9, giving 5, 7, 9.
			newMetricJson.forEach { newMetric ->
				val metric = mergedMetricJson.firstOrNull { metric ->
					metric.questionSerial == newMetric.questionSerial
				}
				if (metric != null) {
					if (metric.questionSerial == newMetric.questionSerial) {
						metric.answeredCorrectlyCount = newMetric.answeredCorrectlyCount
						metric.answeredIncorrectlyCount = newMetric.answeredIncorrectlyCount
						metric.choiceStats = newMetric.choiceStats
					}
				} else {
					mergedMetricJson.add(newMetric)
				}
			}
			deviceStorageUtil.writeArrayToStorage(quizMetricKey, mergedMetricJson.toTypedArray())

			if (userAccountDto.result.levelUpProgress != null) {
				// The stored metadata is copied with only levelUpProgress replaced; with no
				// progress in the response the metadata is left untouched.
				val folderJson2 = deviceStorageUtil.readFromStorage(UserExamMetadata::class, userMetadataKey, true) as UserExamMetadata
				val newMetadataJson = folderJson2.copy(levelUpProgress = userAccountDto.result.levelUpProgress)
				deviceStorageUtil.writeToStorage(newMetadataJson, userMetadataKey)
				repository.updateUserExamMetadata(newMetadataJson)
			}

			repository.questions = mergedQuizList
			repository.favoriteQuestionIds = mergedMetricJson
			onComplete.invoke()
		} catch (e: Exception) {
			analytics.reportQuizSubmissionError(
				source.name + " post processing failed.", questions.size, index, e.message, e
			)
		}
	}
}
