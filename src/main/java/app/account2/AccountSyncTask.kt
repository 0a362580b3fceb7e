package app.account2

import app.analytics.migration.EventForwardingLambda
import app.combining.AccountDataCombiner
import app.common2.DateTimeUtil
import app.mapping.SyncMapper
import app.shared.ListFeatureBinding
import app.shortcut.ActionDispatcher
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Supplier
import java.time.ZoneOffset
import java.util.Locale

class AccountSyncTask(val repository: UserDataStore, val forceRefresh: Boolean) : Supplier<Any> {

	override fun get(): Any {
		val selectedExamData = repository.selectedExamData
		val examCompositeKey = selectedExamData.loadExamData()?.compositeKey
		return if (examCompositeKey != null) {
			// The bundle is refetched when forced or when no sync has happened yet; otherwise an
			// empty list stands in for it.
			val shouldRefetchBundle = forceRefresh || selectedExamData.getUserDataLastSyncTime() == null
			val api = repository.parseApi
			val bundleObservable = if (shouldRefetchBundle) api.withSession(PlanHeader(examCompositeKey.examGuid.uppercase(Locale.ROOT), api, 1)).map(ApiResultMapper.BUNDLE_ID).toObservable() else Observable.just(emptyList<Any>())
			val lastSyncTime = selectedExamData.getUserDataLastSyncTime()
			val userDataObservable = api.withSession(EventForwardingLambda(examCompositeKey, lastSyncTime, api, 1)).flatMap(ListFeatureBinding(examCompositeKey, 28, repository)).map(SyncMapper(lastSyncTime, repository, examCompositeKey, 15)).toObservable()
			val now = DateTimeUtil.now2()
			val tomorrow = now.toLocalDate().plusDays(1)
			val cachedQotds = repository.reviewedQuestionIds
			// cached questions are reused only if all belong to this exam and one is dated tomorrow
			val qotdSingle = if (cachedQotds.all { it.compositeKey == examCompositeKey } && cachedQotds.any { it.date?.toLocalDate() == tomorrow }) {
				Single.just(cachedQotds)
			} else {
				// Days since the epoch in UTC; for example, 86,400,000 ms gives day 1.
				val utcDate = now.atZone(ZoneOffset.UTC).toInstant().toEpochMilli() / (1000 * 60 * 60 * 24)
				api.withSession(FetchQotdLambda(examCompositeKey, utcDate, api)).map(ActionDispatcher(1, now.toLocalDate()))
			}
			// combineLatest waits for all three sources, and firstOrError takes the first
			// combination only.
			val syncMap = Observable.combineLatest(userDataObservable, qotdSingle.toObservable(), bundleObservable, AccountDataCombiner(repository, examCompositeKey, shouldRefetchBundle))
			syncMap.firstOrError().doOnError(BundleSync(repository, 2))
		} else {
			Single.error<Any>(java.lang.IllegalStateException("No selected exam, cannot sync account data."))
		}
	}
}
