/*
 * Maps each emission of the datastore's reviewedUpdates list to the question dated today, with
 * today read anew on every emission.
 */
package app.qotd

import app.account2.UserDataStore
import app.common2.DateTimeUtil
import com.cyriro.android.api.common.Question
import io.reactivex.rxjava3.core.Observable
import java.util.Optional

/**
 * Today's question of the day, picked from the stored questions of the day by their date; empty
 * when none is dated today.
 */
class QotdSource(
    private val datastore: UserDataStore,
    private val currentDateTimeWrapper: DateTimeUtil
) {
    val updates: Observable<Optional<Question>> = datastore.reviewedUpdates.map { questions ->
        val today = currentDateTimeWrapper.today()
        // Undated questions never match; of several dated today, the first in list order wins.
        Optional.ofNullable(questions.find { it.date?.toLocalDate() == today })
    }
}
