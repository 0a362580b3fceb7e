package app.qotd

import app.account2.FetchQotdLambda
import app.account2.UserDataStore
import com.cyriro.android.api.common.Question
import io.reactivex.rxjava3.core.Observable
import java.time.LocalDate
import java.util.Optional

/**
 * Today's question of the day of the selected exam, fetched from the server on each subscription;
 * empty with no selected exam or no question.
 */
class QotdSource(private val datastore: UserDataStore) {
    val updates: Observable<Optional<Question>> = Observable.defer {
        val key = datastore.selectedExamData.loadExamData()?.compositeKey
        if (key == null) {
            Observable.just(Optional.empty())
        } else {
            val today = LocalDate.now().toEpochDay()
            datastore.parseApi.withSession(FetchQotdLambda(key, today, datastore.parseApi))
                .map { Optional.ofNullable(it.result.firstOrNull()) }
                .toObservable()
        }
    }
}
