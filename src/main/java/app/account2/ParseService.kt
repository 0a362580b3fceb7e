/*
 * Declares the Parse REST endpoints as Retrofit methods, each returning an RxJava Single that
 * makes the HTTP call only once subscribed and fails when the call fails. Callers reach it as
 * ApiClient's api. The (ParseUser) -> Single lambdas in this package, and the
 * UserDataStore.withSession blocks, supply the signed-in user's session token; for user and
 * metadata updates they also supply the id that goes in the path. Sign-up, both logins, the magic
 * email and the bundle lookup take no token, so they can run before any session exists.
 */
package app.account2

import app.json.RawJson
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.ActivateLicenseCodeRequest
import com.cyriro.android.api.request.ClearUserDeleteRequestedDateRequest
import com.cyriro.android.api.request.CreateUserRequest
import com.cyriro.android.api.request.FetchDraleLorQuestionsRequest
import com.cyriro.android.api.request.FetchLevelUpQuizQuestionsRequest
import com.cyriro.android.api.request.FetchQotdRequest
import com.cyriro.android.api.request.FetchQuestionsByExamRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.api.request.FetchReferralInfoRequest
import com.cyriro.android.api.request.FetchUserDataRequest
import com.cyriro.android.api.request.IsLevelUpEnabledRequest
import com.cyriro.android.api.request.IsLevelUpEnabledResponse
import com.cyriro.android.api.request.LoginWithCodeRequest
import com.cyriro.android.api.request.LoginWithPasswordRequest
import com.cyriro.android.api.request.OnboardingCompletedRequest
import com.cyriro.android.api.request.PutDeleteRequestedDateRequest
import com.cyriro.android.api.request.PutDisabledSubjectsRequest
import com.cyriro.android.api.request.PutExamVersionRequest
import com.cyriro.android.api.request.PutFlaggedQuestionsRequest
import com.cyriro.android.api.request.PutMessageConfigRequest
import com.cyriro.android.api.request.PutPasswordRequest
import com.cyriro.android.api.request.PutScheduledExamDateRequest
import com.cyriro.android.api.request.PutUserInfoRequest
import com.cyriro.android.api.request.RecordQuizRequest
import com.cyriro.android.api.request.ResetLevelUpProgressRequest
import com.cyriro.android.api.request.ResetQuizProgressRequest
import com.cyriro.android.api.request.SendMagicEmailRequest
import com.cyriro.android.api.request.SubscribeWithGoogleReceiptRequest
import com.cyriro.android.api.response.ActivateLicenseCodeResponse
import com.cyriro.android.api.response.CreateUserResponse
import com.cyriro.android.api.response.ExamQuestions
import com.cyriro.android.api.response.FetchDraleLorQuestionsResponse
import com.cyriro.android.api.response.FetchLevelUpQuizQuestionsResponse
import com.cyriro.android.api.response.FetchQotdResponse
import com.cyriro.android.api.response.FetchQuizQuestionsResponse
import com.cyriro.android.api.response.FetchReferralInfoResponse
import com.cyriro.android.api.response.FetchUserDataResponse
import com.cyriro.android.api.response.GetBundleResponse
import com.cyriro.android.api.response.GetGlobalQuestionMetricsResponse
import com.cyriro.android.api.response.LoginWithCodeResponse
import com.cyriro.android.api.response.PutFlaggedQuestionsResponse
import com.cyriro.android.api.response.PutPasswordResponse
import com.cyriro.android.api.response.RecordQuizResponse
import com.cyriro.android.api.response.ResetLevelUpProgressResponse
import com.cyriro.android.api.response.ResetQuizProgressResponse
import com.cyriro.android.api.response.SubscribeWithGoogleReceiptResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface of the Parse-style REST API, relative to ApiClient's base URL.
 *
 * Wire rules: authenticated calls send the session token in the `X-Parse-Session-Token` header;
 * bodies and responses are JSON (Moshi, see ApiClient's serializer). Cloud functions are
 * `POST functions/<methodName>` and answer `{"result": ...}`. A failed call answers non-2xx with
 * `{"code": Int, "error": String}` (ParseErrorResponse), which ErrorAdapterFactory turns into a
 * ParseException; code 209 is an invalid session token. `Single<Unit>` means the response body is
 * read and dropped.
 */
interface ParseService {

    /** POST `users`: signs up; answers objectId, sessionToken and createdAt. No session token. */
    @POST("users")
    fun createUser(@Body request: CreateUserRequest): Single<CreateUserResponse>

    /** POST `login`: answers the ParseUser itself (not wrapped in "result"). No session token. */
    @POST("login")
    fun loginWithPassword(@Body request: LoginWithPasswordRequest): Single<ParseUser>

    /** POST `functions/sendMagicEmail`: mails a login code. No session token. */
    @POST("functions/sendMagicEmail")
    fun sendMagicEmail(@Body request: SendMagicEmailRequest): Single<Unit>

    /** POST `functions/loginWithCode`: answers {"result": user with sessionToken}. No session token. */
    @POST("functions/loginWithCode")
    fun loginWithCode(@Body request: LoginWithCodeRequest): Single<LoginWithCodeResponse>

    /** PUT `users/{userId}`. */
    @PUT("users/{userId}")
    fun putUserInfo(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Path("userId") userId: String,
        @Body request: PutUserInfoRequest
    ): Single<Unit>

    /** PUT `users/{userId}`: answers the new sessionToken. */
    @PUT("users/{userId}")
    fun putPassword(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Path("userId") userId: String,
        @Body request: PutPasswordRequest
    ): Single<PutPasswordResponse>

    /** PUT `users/{userId}`. */
    @PUT("users/{userId}")
    fun putDeleteRequestedDate(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Path("userId") userId: String,
        @Body request: PutDeleteRequestedDateRequest
    ): Single<Unit>

    /** PUT `users/{userId}` with {"deleteRequestedDate":{"__op":"Delete"}}. */
    @PUT("users/{userId}")
    fun clearUserDeleteRequestedDate(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Path("userId") userId: String,
        @Body request: ClearUserDeleteRequestedDateRequest
    ): Single<Unit>

    /**
     * GET `classes/AppBundle?where=<JSON query>`, e.g. {"android.appStoreId":"..."}; answers
     * {"results": [...]}. No session token.
     */
    @GET("classes/AppBundle")
    fun fetchAppBundles(@Query("where") where: String): Single<GetBundleResponse>

    @RawJson
    @POST("functions/fetchQuestionsByExam")
    fun fetchQuestionsByExam(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: FetchQuestionsByExamRequest
    ): Single<String>

    /**
     * Authenticated. UserDataStore.fetchQuizQuestions sends it inside withSession and keeps only
     * the response's result, the List<Question>.
     */
    @POST("functions/fetchQuizQuestions")
    fun fetchQuizQuestions(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: FetchQuizQuestionsRequest
    ): Single<FetchQuizQuestionsResponse>

    /**
     * Same shape as fetchQuizQuestions: UserDataStore.fetchLevelUpQuizQuestions maps the response
     * to its result list.
     */
    @POST("functions/fetchLevelUpQuizQuestions")
    fun fetchLevelUpQuizQuestions(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: FetchLevelUpQuizQuestionsRequest
    ): Single<FetchLevelUpQuizQuestionsResponse>

    /**
     * Same shape again: UserDataStore.fetchDraleLorQuestions unwraps result into the question
     * list.
     */
    @POST("functions/fetchDraleLorQuestions")
    fun fetchDraleLorQuestions(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: FetchDraleLorQuestionsRequest
    ): Single<FetchDraleLorQuestionsResponse>

    /**
     * Authenticated; the request object is sent as the JSON body and the reply is decoded into
     * FetchQotdResponse.
     */
    @POST("functions/fetchQotd")
    fun fetchQotd(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: FetchQotdRequest
    ): Single<FetchQotdResponse>

    /**
     * Authenticated. The answer type IsLevelUpEnabledResponse is imported from the request
     * package, not the response package like the others.
     */
    @POST("functions/isLevelUpEnabled")
    fun isLevelUpEnabled(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: IsLevelUpEnabledRequest
    ): Single<IsLevelUpEnabledResponse>

    /**
     * POST `functions/postExamGuid`: the global question metrics of one exam. The body is the
     * caller's JSON text sent as is, e.g. {"examGuid":"..."}; the answer's key is "results"
     * (plural), as in GetGlobalQuestionMetricsResponse.
     */
    @POST("functions/postExamGuid")
    fun postExamGuid(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body @RawJson body: String
    ): Single<GetGlobalQuestionMetricsResponse>

    /**
     * Authenticated; the reply is decoded into FetchUserDataResponse, and nothing goes in the
     * path.
     */
    @POST("functions/fetchUserData")
    fun fetchUserData(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: FetchUserDataRequest
    ): Single<FetchUserDataResponse>

    /**
     * POST `functions/putDisabledSubjects/{userExamMetadataId}`: the request has no field for the
     * UserExamMetadata objectId, so it goes in the path.
     */
    @POST("functions/putDisabledSubjects/{userExamMetadataId}")
    fun putDisabledSubjects(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Path("userExamMetadataId") userExamMetadataId: String,
        @Body request: PutDisabledSubjectsRequest
    ): Single<Unit>

    /**
     * POST `functions/putExamVersion/{userExamMetadataId}`: the UserExamMetadata objectId goes in
     * the path (no field for it in the request).
     */
    @POST("functions/putExamVersion/{userExamMetadataId}")
    fun putExamVersion(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Path("userExamMetadataId") userExamMetadataId: String,
        @Body request: PutExamVersionRequest
    ): Single<Unit>

    /**
     * POST `functions/putMessageConfig/{userExamMetadataId}`: the UserExamMetadata objectId goes in
     * the path (no field for it in the request).
     */
    @POST("functions/putMessageConfig/{userExamMetadataId}")
    fun putMessageConfig(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Path("userExamMetadataId") userExamMetadataId: String,
        @Body request: PutMessageConfigRequest
    ): Single<Unit>

    /**
     * POST `functions/putScheduledExamDate/{userExamMetadataId}`: the UserExamMetadata objectId
     * goes in the path (no field for it in the request); a null date clears it.
     */
    @POST("functions/putScheduledExamDate/{userExamMetadataId}")
    fun putScheduledExamDate(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Path("userExamMetadataId") userExamMetadataId: String,
        @Body request: PutScheduledExamDateRequest
    ): Single<Unit>

    /**
     * POST `functions/putFlaggedQuestions/{examId}`: the exam id goes in the path (no field for it
     * in the request); answers {"flaggedQuestions": [...]}, the whole list after the
     * AddUnique/Remove op.
     */
    @POST("functions/putFlaggedQuestions/{examId}")
    fun putFlaggedQuestions(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Path("examId") examId: String,
        @Body request: PutFlaggedQuestionsRequest
    ): Single<PutFlaggedQuestionsResponse>

    /**
     * recordQuiz, recordDraleLor and recordLevelUpQuiz take the same RecordQuizRequest and answer
     * the same RecordQuizResponse. Only the function path tells the server which kind of quiz is
     * recorded, so calling the wrong method records the quiz under another kind.
     */
    @POST("functions/recordQuiz")
    fun recordQuiz(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: RecordQuizRequest
    ): Single<RecordQuizResponse>

    /**
     * Same body and answer as recordQuiz, under the recordDraleLor function path.
     */
    @POST("functions/recordDraleLor")
    fun recordDraleLor(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: RecordQuizRequest
    ): Single<RecordQuizResponse>

    /**
     * Same body and answer as recordQuiz, under the recordLevelUpQuiz function path.
     */
    @POST("functions/recordLevelUpQuiz")
    fun recordLevelUpQuiz(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: RecordQuizRequest
    ): Single<RecordQuizResponse>

    /**
     * Authenticated. The Level Up counterpart is resetLevelUpProgress, which
     * ResetLevelUpProgressLambda calls with a ParseUser's token.
     */
    @POST("functions/resetQuizProgress")
    fun resetQuizProgress(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: ResetQuizProgressRequest
    ): Single<ResetQuizProgressResponse>

    /**
     * Sent by ResetLevelUpProgressLambda with the ParseUser's token. Unlike the user PUTs and the
     * put functions above, no id goes in the path.
     */
    @POST("functions/resetLevelUpProgress")
    fun resetLevelUpProgress(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: ResetLevelUpProgressRequest
    ): Single<ResetLevelUpProgressResponse>

    /**
     * Authenticated; only success or failure reaches the caller.
     */
    @POST("functions/onboardingCompleted")
    fun onboardingCompleted(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: OnboardingCompletedRequest
    ): Single<Unit>

    /**
     * Authenticated; the receipt travels in SubscribeWithGoogleReceiptRequest and the reply is
     * decoded into SubscribeWithGoogleReceiptResponse.
     */
    @POST("functions/subscribeWithGoogleReceipt")
    fun subscribeWithGoogleReceipt(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: SubscribeWithGoogleReceiptRequest
    ): Single<SubscribeWithGoogleReceiptResponse>

    /** POST `functions/activateLicenseCode`: answers {"result": [{"subscription": ...}]}. */
    @POST("functions/activateLicenseCode")
    fun activateLicenseCode(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: ActivateLicenseCodeRequest
    ): Single<ActivateLicenseCodeResponse>

    /**
     * Authenticated; the reply is decoded into FetchReferralInfoResponse.
     */
    @POST("functions/fetchReferralInfo")
    fun fetchReferralInfo(
        @Header(SESSION_TOKEN) sessionToken: String,
        @Body request: FetchReferralInfoRequest
    ): Single<FetchReferralInfoResponse>

    companion object {
        /** Header carrying the logged-in user's session token. */
        const val SESSION_TOKEN = "X-Parse-Session-Token"
    }
}
