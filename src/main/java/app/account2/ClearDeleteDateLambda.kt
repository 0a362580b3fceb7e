package app.account2

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.ClearUserDeleteRequestedDateRequest

/**
 * Clears the user's delete-requested date, using the user's session token and id.
 */
class ClearDeleteDateLambda(val repository: ApiClient) : (Any?) -> Any {
    override fun invoke(user: Any?): Any = (user as ParseUser).let {
        repository.api.clearUserDeleteRequestedDate(user.sessionToken, user.userId, ClearUserDeleteRequestedDateRequest())
    }
}
