/*
 * Brings the selected exam's account data up to date as one Single. It joins three parts: user
 * data (only changes since the last sync once one exists), the questions of the day (reused from
 * memory when still current) and, when needed, global question metrics. They are joined by
 * combineLatest, whose combiner writes each part to storage, publishes it on the store and saves
 * the sync time last. Failures of any source reach the BundleSync consumer, which reports them;
 * with no selected exam the Single fails at once.
 */
package app.account2

import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.UserData
import com.cyriro.android.api.request.FetchUserDataRequest
import com.cyriro.android.api.response.FetchQotdResponse
import com.cyriro.android.api.response.FetchUserDataResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.functions.Supplier
import java.time.ZoneOffset
import java.util.Locale

class AccountSyncTask(val repository: UserDataStore, val forceRefresh: Boolean) : Supplier<SingleSource<out Any>> {

	override fun get(): SingleSource<out Any> {
		val selectedExamData = repository.selectedExamData
		val examCompositeKey = selectedExamData.loadExamData()?.compositeKey
		return if (examCompositeKey != null) {
			// Metrics are refetched on a forced sync or when no sync time was ever saved.
			val shouldRefetchBundle = forceRefresh || selectedExamData.getUserDataLastSyncTime() == null
			val api = repository.parseApi
			// When metrics are skipped, an empty list is emitted so combineLatest still receives a
			// third value; the combiner ignores it in that case.
			val bundleObservable = if (shouldRefetchBundle) api.withSession(UserLicenseRequestLambda(examCompositeKey.examGuid.uppercase(Locale.ROOT), api, 1)).map(ApiResultMapper.BUNDLE_ID).toObservable() else Observable.just(emptyList<Any>())
			// Read once and shared by the request and the merge below, so both see the same value.
			val lastSyncTime = selectedExamData.getUserDataLastSyncTime()
			val userDataObservable = api.withSession { api.api.fetchUserData(sessionToken, FetchUserDataRequest(examCompositeKey.examGuid.uppercase(Locale.ROOT), examCompositeKey.examVersion.toString(), lastSyncTime)) }
				.map { response ->
					// After a first sync only changes since lastSyncTime come back, so the quizzes
					// are merged into the stored ones; a full fetch replaces them.
					val userData = (response as FetchUserDataResponse).result
					if (lastSyncTime != null) {
						userData.quizzes = UserDataStore.mergeQuizzes(repository, repository.questions, userData.quizzes)
					}
					userData
				}.toObservable()
			val now = repository.currentDateTimeWrapper.now()
			val tomorrow = now.toLocalDate().plusDays(1)
			val cachedQotds = repository.reviewedQuestionIds
			// cached questions are reused only if all belong to this exam and one is dated tomorrow
			val qotdSingle = if (cachedQotds.all { it.compositeKey == examCompositeKey } && cachedQotds.any { it.date?.toLocalDate() == tomorrow }) {
				Single.just(cachedQotds)
			} else {
				// Days since the Unix epoch, with now's local fields read as UTC:
				// 1,700,000,000,000 ms / 86,400,000 = 19675, as integer division drops the partial
				// day.
				val utcDate = now.atZone(ZoneOffset.UTC).toInstant().toEpochMilli() / (1000 * 60 * 60 * 24)
				api.withSession(FetchQotdLambda(examCompositeKey, utcDate, api)).map { it.result }
			}
			// Each source emits one value, so the combiner runs once, after all three have
			// arrived.
			val syncMap = Observable.combineLatest(userDataObservable, qotdSingle.toObservable(), bundleObservable, Function3<UserData, List<Question>, Any, Any> { userData, qotds, metrics ->
				// Every part is written to its file before the store publishes it, then the sync
				// time is saved, so the next sync asks only for what changed after it.
				val storage = repository.deviceStorageUtil
				val user = userData.user
				UserDataStore.logInUser(repository, user, false)
				storage.writeArrayToStorage(UserDataStore.buildExamKey(examCompositeKey, "Quizzes"), userData.quizzes.toTypedArray())
				storage.writeToStorage(userData.userExamMetadata, UserDataStore.buildExamKey(examCompositeKey, "UserExamMetadata"))
				storage.writeArrayToStorage(UserDataStore.buildExamKey(examCompositeKey, "Qotd"), qotds.toTypedArray())
				storage.writeArrayToStorage(UserDataStore.buildExamKey(examCompositeKey, "SubjectsWithLevels"), userData.subjectsWithLevels.toTypedArray())
				storage.writeArrayToStorage("Subscriptions", userData.subscriptions.toTypedArray())
				userData.referralInfo?.let { repository.onReferralInfoFetched(it) }
				repository.questions = userData.quizzes
				repository.updateUserExamMetadata(userData.userExamMetadata)
				repository.reviewedQuestionIds = qotds
				repository.examIds = userData.subjectsWithLevels
				repository.purchasedExams = userData.subscriptions
				// Metrics are stored and published only when they were fetched, leaving the
				// previous ones in place otherwise.
				if (shouldRefetchBundle) {
					@Suppress("UNCHECKED_CAST")
					val globalMetrics = metrics as List<GlobalQuestionMetric>
					storage.writeArrayToStorage(UserDataStore.buildExamKey(examCompositeKey, "GlobalQuestionMetrics"), globalMetrics.toTypedArray())
					repository.favoriteQuestionIds = globalMetrics
				}
				// If any write above throws, this is skipped and the next sync reuses the older
				// time.
				selectedExamData.saveUserDataLastSyncTime(now)
				Unit
			})
			// firstOrError turns the single combined emission into the Single's result.
			syncMap.firstOrError().doOnError(BundleSync(repository, 2))
		} else {
			Single.error<Any>(java.lang.IllegalStateException("No selected exam, cannot sync account data."))
		}
	}
}
