/*
 * Given a ParseUser, returns the putPassword call that carries the request fixed at construction.
 */
package app.account2

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.PutPasswordRequest
import com.cyriro.android.api.response.PutPasswordResponse
import io.reactivex.rxjava3.core.Single

/**
 * Sends the user's new password, with the user's session token and id (RequestCallable's default
 * branch, moved here); the server answers the new session token.
 */
class PutPasswordLambda(val repository: ApiClient, val request: PutPasswordRequest) : (ParseUser) -> Single<PutPasswordResponse> {
    /**
     * The token and id come from whichever user is passed, so one instance can be applied to any
     * ParseUser.
     */
    override fun invoke(parseUser: ParseUser): Single<PutPasswordResponse> =
        repository.api.putPassword(
            parseUser.sessionToken,
            parseUser.userId,
            request
        )
}
