/*
 * A function object that, given the signed-in ParseUser, sends the request fixed at construction
 * with that user's token and id. Nothing is sent until the returned Single is subscribed.
 */
package app.account2

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.PutDeleteRequestedDateRequest
import io.reactivex.rxjava3.core.Single

/**
 * Sends the user's delete-requested date, with the user's session token and id (RequestCallable
 * kind 27, moved here).
 */
class PutDeleteDateLambda(val repository: ApiClient, val request: PutDeleteRequestedDateRequest) : (ParseUser) -> Single<Unit> {
    override fun invoke(parseUser: ParseUser): Single<Unit> =
        // This branch and the default branch also pass userId.
        repository.api.putDeleteRequestedDate(
            parseUser.sessionToken,
            parseUser.userId,
            request
        )
}
