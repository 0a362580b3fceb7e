package app.account2

import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.FetchQotdRequest

class FetchQotdLambda(
    val key: CompositeKey,
    val dateMillis: Long,
    val repository: ApiClient
) : (Any?) -> Any {
    /**
     * The exam guid is uppercased and the exam version is sent as a string, together with the date
     * in milliseconds.
     */
    override fun invoke(user: Any?): Any = repository.api.fetchQotd(
        (user as ParseUser).sessionToken,
        FetchQotdRequest(key.examGuid.uppercase(), key.examVersion.toString(), dateMillis)
    )
}
