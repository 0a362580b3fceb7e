/*
 * Gathers many small RxJava adapters into one class whose behavior is picked by the kind number
 * fixed at construction. As a Function it unwraps one response into its payload, as a BiFunction
 * it merges two streams' values, and as an OkHttp logger it forwards HTTP log lines to Logcat. The
 * code switches only on kind, so an instance's name does not decide what it does.
 */
package app.account2

import android.util.Log
import app.core.model.QuestionType
import app.shortcut.SubscriptionUtils as CommonUtils
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Subscription
import com.cyriro.android.api.request.IsLevelUpEnabledResponse
import com.cyriro.android.api.response.ExamQuestions
import com.cyriro.android.api.response.FetchLevelUpQuizQuestionsResponse
import com.cyriro.android.api.response.FetchDraleLorQuestionsResponse
import com.cyriro.android.api.response.FetchQuizQuestionsResponse
import com.cyriro.android.api.response.FetchReferralInfoResponse
import com.cyriro.android.api.response.GetGlobalQuestionMetricsResponse
import com.cyriro.android.api.response.SubscribeWithGoogleReceiptResponse
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import java.util.Optional
import okhttp3.logging.HttpLoggingInterceptor

class ApiResultMapper(val kind: Int) : Function<Any, Any>, BiFunction<Any, Any, Any>, HttpLoggingInterceptor.Logger {

	/**
	 * Only kind 11 logs under the ElkApi tag; every other kind uses ParseApi.
	 */
	override fun log(message: String) {
		when(kind) {
			11 -> Log.d("ElkApi", message)
			else -> Log.d("ParseApi", message)
		}
	}

	/**
	 * Kinds with no branch here (1, 3, 7, 11, 13, 14) fall to the last branch and cast to
	 * IsLevelUpEnabledResponse; an input of another type throws ClassCastException, which RxJava
	 * map turns into an error signal.
	 */
	override fun apply(key: Any): Any {
		return when(kind) {
			0 -> (key as ExamQuestions).regularQuestions
			// Subject names with repeats removed, first order kept: subjects A, B, A give [A, B].
			2 -> (key as List<Question>).map { q -> q.subject.name }.distinct()
			// Archived questions and those of UNKNOWN type are dropped; kinds 5 and 6 apply the
			// same filter to their responses.
			4 -> (key as FetchLevelUpQuizQuestionsResponse).result
				.filter { q -> !q.isArchived && q.type != QuestionType.UNKNOWN }
			5 -> (key as FetchDraleLorQuestionsResponse).result
				.filter { q -> !q.isArchived && q.type != QuestionType.UNKNOWN }
			6 -> (key as FetchQuizQuestionsResponse).result
				.filter { q -> !q.isArchived && q.type != QuestionType.UNKNOWN }
			8 -> (key as GetGlobalQuestionMetricsResponse).results
			9 -> (key as SubscribeWithGoogleReceiptResponse).result
			10 -> {
				// The cast only checks the type; Unit is emitted so callers learn that the step
				// finished, not who the user is.
				key as ParseUser
				Unit
			}
			12 -> (key as FetchReferralInfoResponse).referralInfo
			else -> (key as IsLevelUpEnabledResponse).result
		}
	}

	override fun apply(first: Any, second: Any): Any {
		return when(kind) {
			1 -> { // Picks regular or flagged questions
				val questions = first as ExamQuestions
				val showSecureQuestions = second as Boolean
				if (showSecureQuestions) questions.regularQuestions
				else questions.regularFlaggedQuestions
			}
			3 -> { // Combine - selected exam and bundle
				val result = first as AppBundle
				val selectedExamData = second as SelectedExamData.ExamData
				// Wrapped in Optional because findExam may give null and RxJava 3 streams cannot
				// carry null.
				Optional.ofNullable(result.findExam(selectedExamData.compositeKey))
			}
			else -> { // Combine - exam data and purchased exam guids
				val result = first as SelectedExamData.ExamData
				val purchasedExamGuids = second as List<Subscription>
				val hasValidSubscription = CommonUtils.hasActiveSubscription(purchasedExamGuids, result.compositeKey)
				// An active subscription grants access; without one, access depends on whether the
				// exam is free.
				if (hasValidSubscription) true
				else result.isFreeExam
			}
		}
	}

	companion object {
		@JvmField val EXAM_QUESTIONS = ApiResultMapper(kind = 0)
		@JvmField val CHOOSE_QUESTIONS = ApiResultMapper(kind = 1)
		@JvmField val QUESTION_LIST = ApiResultMapper(kind = 2)
		@JvmField val LEVEL_UP_QUESTIONS = ApiResultMapper(kind = 3)
		@JvmField val MOCK_EXAM_QUESTIONS = ApiResultMapper(kind = 4)
		@JvmField val QUIZ_QUESTIONS = ApiResultMapper(kind = 5)
		@JvmField val GLOBAL_METRICS = ApiResultMapper(kind = 6)
		@JvmField val SUBSCRIPTION_STATUS = ApiResultMapper(kind = 7)
		/**
		 * Kind 8 unwraps GetGlobalQuestionMetricsResponse results; AccountSyncTask uses it for its
		 * metrics stream.
		 */
		@JvmField val BUNDLE_ID = ApiResultMapper(kind = 8)
		@JvmField val ANSWER_STATUS = ApiResultMapper(kind = 9)
		@JvmField val USER_EVENT = ApiResultMapper(kind = 10)
		@JvmField val REFERRAL_INFO = ApiResultMapper(kind = 11)
		@JvmField val GOOGLE_RECEIPT = ApiResultMapper(kind = 12)
		@JvmField val USER_LOGIN = ApiResultMapper(kind = 13)
		@JvmField val LOGIN_CODE = ApiResultMapper(kind = 14)
	}
}
