package app.view

import app.account2.UserDataStore
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParseUser
import io.reactivex.rxjava3.functions.Function

/** Once the server has the delete-requested date, the stored user carries the same date. */
class ScheduleDeletionStep(
    val user: ParseUser,
    val date: ParseDate,
    val datastore: UserDataStore,
) : Function<Unit, Unit> {
    override fun apply(t: Unit) {
        UserDataStore.logInUser(datastore, user.copy(deleteRequestedDate = date), false)
    }
}
