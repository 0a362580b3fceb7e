/*
 * Given a ParseUser, returns the resetLevelUpProgress call for the request fixed at construction,
 * authenticated with that user's token. Unlike the put lambdas, it sends no user id. The call runs
 * only when the Single is subscribed.
 */
package app.account2

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.ResetLevelUpProgressRequest
import com.cyriro.android.api.response.ResetLevelUpProgressResponse
import io.reactivex.rxjava3.core.Single

/**
 * Asks the server to clear the user's Level Up progress of an exam, with the user's session token
 * (RequestCallable kind 26, moved here).
 */
class ResetLevelUpProgressLambda(val repository: ApiClient, val request: ResetLevelUpProgressRequest) : (ParseUser) -> Single<ResetLevelUpProgressResponse> {
    override fun invoke(parseUser: ParseUser): Single<ResetLevelUpProgressResponse> {
        val service = repository.api
        val req = request
        return service.resetLevelUpProgress(parseUser.sessionToken, req)
    }
}
