/*
 * Used as an RxJava mapping function: its input is ignored and replaced by a Single that ends in
 * Unit. The caller sets quizStarter and the flags before use, and apply reads them at call time.
 */
package selection

import app.account2.AccountSyncTask
import app.account2.QuizStarter
import app.account2.loadCachedData
import com.cyriro.android.api.SelectedExamData
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

/**
 * After a new exam is selected, loads that exam's cached user data and syncs it with the server;
 * a change of version refetches everything. Reselecting the same exam and version loads nothing.
 */
class SelectionCallback : Function<Any, SingleSource<Any>> {
    var previousExam: SelectedExamData.ExamData? = null
    var saveLastSelectedExam = false
    /**
     * Must be set before apply runs, or reading it throws.
     */
    lateinit var quizStarter: QuizStarter
    var examVersionChanged = false

    override fun apply(result: Any): SingleSource<Any> {
        val datastore = quizStarter.datastore
        val selectedKey = datastore.selectedExamData.loadExamData()?.compositeKey
        // Equal keys, including both being null, skip the load unless the version changed; a
        // changed version always loads.
        if (previousExam?.compositeKey == selectedKey && !examVersionChanged) {
            return Single.just(Unit)
        }
        // A failed sync keeps the cached data, as in UserDataStore.syncUser.
        return Single.defer(loadCachedData(datastore))
            .flatMap { Single.defer(AccountSyncTask(datastore, examVersionChanged)) }
            .onErrorResumeWith(Single.just(Unit))
            .map { Unit }
    }
}
