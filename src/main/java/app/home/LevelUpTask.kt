/*
 * Serves as RxJava one- and two-argument operators backed by a HomeReducer. The one-argument
 * apply, chosen by mode, reads a resume route from study state, builds a quiz setup or asks the
 * backend whether level up is enabled. The two-argument apply ignores its inputs, records prompt
 * options and returns a LevelUpResult.
 */
package app.home

import app.common2.DateTimeUtil
import app.common2.EmptyState
import app.core.model.ExamType
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.request.IsLevelUpEnabledRequest
import java.util.Locale
import java.util.Optional

class LevelUpTask(
    val owner: HomeReducer,
    val mode: Int,
) : Function<Any, Any>, BiFunction<Any, Any, Any> {

    // mode selects which of the three mappings this instance performs
    override fun apply(t: Any): Any {
        return when (mode) {
            // Empty when the selection is not a ResumeQuizRoute; the cast to StudyState throws for
            // any other state type.
            0 -> Optional.ofNullable(
                (owner.state as StudyState).quizSelection as? ResumeQuizRoute,
            )
            1 -> owner.buildQuizSetup(t as ExamType)
            else -> {
                val selectedExamData = t as ExamData
                val datastore3Impl = owner.datastore
                // An exam GUID, uppercased with the root locale, takes precedence; without one the
                // request falls back to a fixed bundle id.
                val request = selectedExamData.compositeKey.examGuid?.let { examGuid ->
                    IsLevelUpEnabledRequest(examGuid = examGuid.uppercase(Locale.ROOT))
                } ?: IsLevelUpEnabledRequest(bundleId = "VEcpw3DhnA")
                val parseApi = datastore3Impl.parseApi
                // a failed request counts as level up being disabled
                parseApi.withSession { parseApi.api.isLevelUpEnabled(sessionToken, request) }.map { it.result }
                    .onErrorReturnItem(false)
                    .subscribeOn(datastore3Impl.ioScheduler).toObservable().map(QuizRouteMapper.SUBSCRIPTION_FLAG_ROUTE)
            }
        }
    }

    override fun apply(t1: Any, t2: Any): Any {
        val messageConfigUtil2 = owner.messageConfigUtil
        val shouldShowPrompt = messageConfigUtil2.shouldShowPrompt(EmptyState)
        if (shouldShowPrompt) {
            val tenDayStreakPromptDate = owner.datastore.userExamMetadata?.messageConfig?.referral?.tenDayStreak?.visibleStartingAt
            // True when no ten-day-streak start date exists or that date is not today, so a date
            // of yesterday gives true.
            val shownContinuously = tenDayStreakPromptDate == null || tenDayStreakPromptDate.iso.toLocalDate() != owner.currentDateTimeWrapper.today()
            messageConfigUtil2.updatePromptOptions(EmptyState, shownContinuously, true)
        }
        return LevelUpResult(shouldShowPrompt)
    }
}
