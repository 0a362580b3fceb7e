/*
 * Given a ParseUser, asks the API to clear that user's requested delete date using its session
 * token and id; any other argument throws ClassCastException.
 */
package app.account2

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.ClearUserDeleteRequestedDateRequest
import io.reactivex.rxjava3.core.Single

class ClearDeleteDateLambda(val repository: ApiClient) : (Any?) -> Single<Unit> {
    override fun invoke(user: Any?): Single<Unit> = (user as ParseUser).let {
        repository.api.clearUserDeleteRequestedDate(user.sessionToken, user.userId, ClearUserDeleteRequestedDateRequest())
    }
}
