package app.account2

import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.RecordQuizRequest

class RecordQuizLambda(
    val repository: ApiClient,
    val request: RecordQuizRequest,
    val type: Int
) : (Any?) -> Any? {
    /**
     * Type picks the endpoint: 0 records a quiz, 1 a quiz attempt and any other value a quiz
     * result, all with the same request.
     */
    override fun invoke(user: Any?): Any? = when (type) {
        0 -> (user as ParseUser).let { repository.api.recordQuiz(it.sessionToken, request) }
        1 -> (user as ParseUser).let { repository.api.recordQuizAttempt(it.sessionToken, request) }
        else -> (user as ParseUser).let { repository.api.recordQuizResult(it.sessionToken, request) }
    }
}
