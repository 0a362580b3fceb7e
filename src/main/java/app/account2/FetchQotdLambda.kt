/*
 * Calls fetchQotd with the ParseUser's session token for one exam and moment. The exam guid is
 * uppercased, the version is sent as a string, and dateMillis is passed unchanged.
 */
package app.account2

import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.FetchQotdRequest
import com.cyriro.android.api.response.FetchQotdResponse
import io.reactivex.rxjava3.core.Single

class FetchQotdLambda(
    val key: CompositeKey,
    val dateMillis: Long,
    val repository: ApiClient
) : (Any?) -> Single<FetchQotdResponse> {
    override fun invoke(user: Any?): Single<FetchQotdResponse> = repository.api.fetchQotd(
        (user as ParseUser).sessionToken,
        FetchQotdRequest(key.examGuid.uppercase(), key.examVersion.toString(), dateMillis)
    )
}
