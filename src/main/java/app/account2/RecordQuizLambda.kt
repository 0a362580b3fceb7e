/*
 * Sends the same RecordQuizRequest, authenticated with the ParseUser's session token, to one of
 * three endpoints chosen by type.
 */
package app.account2

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.RecordQuizRequest
import com.cyriro.android.api.response.RecordQuizResponse
import io.reactivex.rxjava3.core.Single

class RecordQuizLambda(
    val repository: ApiClient,
    val request: RecordQuizRequest,
    val type: Int
) : (Any?) -> Single<RecordQuizResponse> {
    /**
     * 0 uses recordQuiz, and 1 uses recordDraleLor. Any other value, not only 2, uses
     * recordLevelUpQuiz.
     */
    override fun invoke(user: Any?): Single<RecordQuizResponse> = when (type) {
        0 -> (user as ParseUser).let { repository.api.recordQuiz(it.sessionToken, request) }
        1 -> (user as ParseUser).let { repository.api.recordDraleLor(it.sessionToken, request) }
        else -> (user as ParseUser).let { repository.api.recordLevelUpQuiz(it.sessionToken, request) }
    }
}
