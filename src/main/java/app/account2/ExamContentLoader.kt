/*
 * Steps of loading an exam's question content, picked by kind and all keyed by the same composite
 * key. Kinds 1 and 3 recover from an error by fetching the questions from the server, then hand
 * the returned text to kind 0 or kind 2, which store it under the key.
 */
package app.account2

import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.FetchQuestionsByExamRequest
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class ExamContentLoader(val repository: UserDataStore, val key: CompositeKey, val examData: SelectedExamData.ExamData, val kind: Int) : Function<Any, Any> {

	override fun apply(throwable: Any): Any {
		return when(kind) {
			0 -> {
				throwable as String
				val deviceStorageUtil = repository.deviceStorageUtil
				deviceStorageUtil.writeByCompositeKey(key, throwable)
				// Returns the exam data given at construction, so the stream carries it on after
				// the write.
				examData
			}
			1 -> {
				throwable as Throwable
				val parseApi = repository.parseApi
				val source: ParseUser.() -> Single<String> =
					{ parseApi.api.fetchQuestionsByExam(sessionToken, FetchQuestionsByExamRequest(key)) }
				parseApi.withSession(source).map(ExamContentLoader(repository, key, examData, 0))
			}
			2 -> {
				throwable as String
				val deviceStorageUtil = repository.deviceStorageUtil
				deviceStorageUtil.writeByCompositeKey(key, throwable)
				// Kind 2 also parses the text, keeps it on the store, publishes it and marks the
				// exam selected.
				val examQuestions = repository.getExamQuestions(throwable).also { repository.examQuestions = it }
				repository.examDataRelay.onNext(examQuestions)
				repository.selectedExamData.saveExamData(examData)
				Single.just(Unit)
			}
			else -> {
				throwable as Throwable
				// Reports the local read failure before falling back to the network.
				repository.analytics.reportExamContentError("Failed to read exam content from local storage. Exception: " + throwable.message, throwable)
				val parseApi = repository.parseApi
				val source: ParseUser.() -> Single<String> =
					{ parseApi.api.fetchQuestionsByExam(sessionToken, FetchQuestionsByExamRequest(key)) }
				parseApi.withSession(source).flatMap { ExamContentLoader(repository, key, examData, 2).apply(it) as Single<*> }
			}
		}
	}
}
