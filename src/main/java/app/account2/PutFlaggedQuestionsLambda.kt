/*
 * Adds or removes one question id in the user's flagged questions for examId, sent as a single
 * array operation with the session token.
 */
package app.account2

import app.parse.ArrayOperation
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.PutFlaggedQuestionsRequest
import com.cyriro.android.api.response.PutFlaggedQuestionsResponse
import io.reactivex.rxjava3.core.Single

class PutFlaggedQuestionsLambda(
    val addUnique: Boolean,
    val questionId: String,
    val repository: ApiClient,
    val examId: String
) : (Any?) -> Single<PutFlaggedQuestionsResponse> {
    /**
     * addUnique true selects AddUnique, and false selects Remove; the operation's list always
     * holds just questionId.
     */
    override fun invoke(user: Any?): Single<PutFlaggedQuestionsResponse> = repository.api.putFlaggedQuestions(
        (user as ParseUser).sessionToken, examId, PutFlaggedQuestionsRequest(
            PutFlaggedQuestionsRequest.FlaggedQuestionOp(
                if (addUnique) ArrayOperation.AddUnique else ArrayOperation.Remove,
                listOf(questionId)
            )
        )
    )
}
