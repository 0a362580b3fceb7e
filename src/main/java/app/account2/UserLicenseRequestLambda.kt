/*
 * Uses key in one of three session-authenticated calls chosen by type, and widens each result to
 * Single<Any> through an unchecked cast.
 */
package app.account2

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.ActivateLicenseCodeRequest
import com.cyriro.android.api.request.ResetQuizProgressRequest
import io.reactivex.rxjava3.core.Single

class UserLicenseRequestLambda(
    val key: String,
    val repository: ApiClient,
    val type: Int
) : (Any?) -> Single<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(user: Any?): Single<Any> = when (type) {
        0 -> {
            user as ParseUser
            repository.api.activateLicenseCode(user.sessionToken, ActivateLicenseCodeRequest(key))
        }
        1 -> {
            user as ParseUser
            // The JSON body is assembled by string templating, with key placed as-is inside the
            // quoted examGuid value.
            repository.api.postExamGuid(user.sessionToken, "{\"examGuid\":\"${key}\"}")
        }
        else -> {
            user as ParseUser
            // Any type other than 0 or 1 resets quiz progress for key.
            repository.api.resetQuizProgress(user.sessionToken, ResetQuizProgressRequest(key))
        }
    } as Single<Any>
}
