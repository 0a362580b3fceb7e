/*
 * Holds two result handlers, picked by kind, and a consumer that reports sync errors to analytics,
 * used by AccountSyncTask's doOnError. Kind 0 re-saves the selected exam's data once a user
 * arrives; other kinds take a bundle response and publish, apply and cache it.
 */
package app.account2

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.response.GetBundleResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class BundleSync(val repository: UserDataStore, val kind: Int) : Function<Any, Any>, Consumer<Any> {

	override fun apply(throwable: Any): Any {
		return when(kind) {
			0 -> {
				throwable as ParseUser
				val selectedExamData = repository.selectedExamData
				val examData = selectedExamData.loadExamData()
				if(examData != null) repository.saveExamData(examData)
				else Single.just(Unit)
			}
			else -> {
				throwable as GetBundleResponse
				// Only the first result is used; with none, nothing is published or written and
				// Unit is returned.
				val result = throwable.results.firstOrNull()
				repository.appBundle = result
				val examDateRelay = repository.examStateRelay
				if(result != null) examDateRelay.onNext(result)
				val examDataStore = repository.selectedExamData
				val selectedExamData = examDataStore.loadExamData()
				if(selectedExamData != null) {
					// The selected exam is refreshed from the bundle entry with the same composite
					// key, if there is one.
					val metadata = result!!.exams.firstOrNull { examMetadata -> examMetadata.compositeKey == selectedExamData.compositeKey }
					if(metadata != null) examDataStore.saveExamData(metadata.examData)
				}
				if(result != null) repository.deviceStorageUtil.writeToStorage(result, "Bundle")
				result ?: Unit
			}
		}
	}

	override fun accept(throwable: Any) {
		throwable as Throwable
		repository.analytics.reportDataSyncError("Data sync failed", throwable.message, throwable)
	}
}
