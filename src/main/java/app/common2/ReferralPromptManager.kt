/*
 * Decides whether a referral prompt may show for a MessageConfigSource and records when it was
 * shown. shouldShowPrompt reads the referral message config from the user's exam metadata in
 * UserDataStore. Quiz-result sources share the quizResults slot and a once-per-week limit, while
 * EmptyState uses the tenDayStreak slot with a ten-day streak rule. updatePromptOptions writes
 * fresh timestamps into the matching slot. When the config has changed, it saves it through
 * parseApi and, on success, updates the cached metadata in a fire-and-forget subscription.
 */
package app.common2

import com.cyriro.android.api.common.MessageConfig
import com.cyriro.android.api.common.MessageConfigOptions
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ReferralMessageConfig

import io.reactivex.rxjava3.core.Single

import app.account2.UserDataStore
import app.calendar.WeekDateBuilder
import app.parse.StreakCalculator
import app.tasks.CachedMetadataUpdate
import com.cyriro.android.api.request.PutMessageConfigRequest
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class ReferralPromptManager(
    val datastore: UserDataStore,
    val currentDateTimeWrapper: DateTimeUtil
) {

    fun shouldShowPrompt(mark: MessageConfigSource): Boolean {
        // No prompt of any kind is shown without premium access or a selected exam.
        if (!datastore.isPremiumExam() && datastore.selectedExamData.loadExamData() == null) {
            return false
        }
        // today is the reference date for every weekly and streak check below.
        val today = currentDateTimeWrapper.today()
        return when (mark) {
            is ReferralsQuizResults -> {
                val userExamMetadata = datastore.userExamMetadata
                val referralMessageConfigOptions = userExamMetadata?.messageConfig?.referral?.quizResults
                val lastReferralPromptQuizResultsDateTime = referralMessageConfigOptions?.lastSeen?.iso?.toLocalDate()
                val totalNumberOfQuestionsAnswered = when {
                    // Example: 19 stored questions opened from a quiz count as 20 and meet the
                    // threshold below.
                    mark.openedFromQuiz -> datastore.questions.size + 1
                    else -> datastore.questions.size
                }
                // Shows only when opened from a quiz with no correct answers, at least 20
                // questions in total, and no quiz-results prompt seen in the same week as today.
                mark.openedFromQuiz &&
                    mark.quiz.correctCount == 0 &&
                    totalNumberOfQuestionsAnswered >= 20 &&
                    (lastReferralPromptQuizResultsDateTime == null || !WeekDateBuilder.isSameWeek(lastReferralPromptQuizResultsDateTime, today))
            }
            is ReferralsDraleLorResults -> {
                val userExamMetadata = datastore.userExamMetadata
                // Reads the same quizResults slot as ReferralsQuizResults, so both kinds share one
                // weekly limit.
                val referralMessageConfigOptions = userExamMetadata?.messageConfig?.referral?.quizResults
                val lastReferralPromptQuizResultsDateTime = referralMessageConfigOptions?.lastSeen?.iso?.toLocalDate()
                // share of correct answers must reach 80%
                val exceedsIndependenceQualifyingHit = mark.quiz.correctCount.toFloat() / mark.quiz.countAnsweredQuestions() >= 0.8
                // Float division: 8 of 10 gives 0.8 and passes, while 7 of 10 fails; 0 of 0 gives
                // NaN, which compares false.
                mark.openedFromQuiz &&
                    exceedsIndependenceQualifyingHit &&
                    (lastReferralPromptQuizResultsDateTime == null || !WeekDateBuilder.isSameWeek(lastReferralPromptQuizResultsDateTime, today))
            }
            EmptyState -> {
                val userExamMetadata = datastore.userExamMetadata
                val referralMessageConfigOptions = userExamMetadata?.messageConfig?.referral?.tenDayStreak
                val examDate = datastore.userExamMetadata?.scheduledExamDate?.iso?.toLocalDate()
                val visibleStartingAtDate = referralMessageConfigOptions?.visibleStartingAt?.iso?.toLocalDate()
                val lastReferralPrompt10DayStreakDate = referralMessageConfigOptions?.lastSeen?.iso?.toLocalDate()
                val questions = datastore.questions
                // Requires a streak of at least 10 days ending today. The timing clause passes
                // when visibleStartingAt is absent or today, or when the prompt was never seen or
                // was last seen in another week. No prompt is shown on the day before the
                // scheduled exam.
                StreakCalculator.countStreak(quizzes = questions, lastValidStreakDate = today) >= 10 &&
                    (visibleStartingAtDate == null || visibleStartingAtDate == today || lastReferralPrompt10DayStreakDate == null || !WeekDateBuilder.isSameWeek(lastReferralPrompt10DayStreakDate, today)) &&
                    (examDate != today.plusDays(1))
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun updatePromptOptions(mark: MessageConfigSource, showQuizResults: Boolean, show10DayStreak: Boolean) {
        // Without metadata there is nowhere to store the config, so nothing is written.
        val userExamMetadata = datastore.userExamMetadata ?: return
        if (!showQuizResults && !show10DayStreak) {
            // nothing to change
            return
        }
        val messageConfig = userExamMetadata.messageConfig
        // The mark only chooses which slot is updated; both quiz-result kinds share quizResults.
        val existingOptions = when (mark) {
            is ReferralsQuizResults, is ReferralsDraleLorResults -> messageConfig?.referral?.quizResults
            EmptyState -> messageConfig?.referral?.tenDayStreak
            else -> throw NoWhenBranchMatchedException()
        }
        // The flags, not the mark, decide the fields: showQuizResults stamps visibleStartingAt
        // with now2(), show10DayStreak stamps lastSeen, and an unset flag keeps the existing
        // value.
        val visibleStartingAtParseDate = when {
            showQuizResults -> ParseDate(iso = currentDateTimeWrapper.now2())
            else -> existingOptions?.visibleStartingAt
        }
        val lastSeenParseDate = when {
            show10DayStreak -> ParseDate(iso = currentDateTimeWrapper.now2())
            else -> existingOptions?.lastSeen
        }
        val newOptions = MessageConfigOptions(
            visibleStartingAt = visibleStartingAtParseDate,
            lastSeen = lastSeenParseDate)
        val existingReferral = messageConfig?.referral
        val newReferral = when (mark) {
            is ReferralsQuizResults, is ReferralsDraleLorResults -> {
                // copy keeps the other slot intact; a missing referral config starts a new one
                // holding only this slot.
                existingReferral?.copy(quizResults = newOptions) ?: ReferralMessageConfig(quizResults = newOptions)
            }
            EmptyState -> {
                existingReferral?.copy(tenDayStreak = newOptions) ?: ReferralMessageConfig(tenDayStreak = newOptions)
            }
            else -> throw NoWhenBranchMatchedException()
        }
        val newMessageConfig = messageConfig?.copy(referral = newReferral) ?: MessageConfig(referral = newReferral)
        // A network save is made only when the merged config differs from the stored one.
        if (messageConfig != newMessageConfig) {
            val examData = datastore.selectedExamData.loadExamData()
            val currentMetadata = datastore.userExamMetadata
            // Both exam data and metadata are needed to save and refresh the cache; otherwise the
            // update is a no-op Single.
            val update = if (examData != null && currentMetadata != null) {
                val saved = datastore.parseApi.withSession { datastore.parseApi.api.putMessageConfig(sessionToken, currentMetadata.objectId, PutMessageConfigRequest(newMessageConfig)) }
                // The cache is refreshed only after the server accepts the save.
                val savedAndCached = saved.doOnSuccess(CachedMetadataUpdate(currentMetadata, newMessageConfig, datastore, examData))
                // Errors become Unit, so a failed save is silently dropped; the call runs on the
                // datastore's IO scheduler and delivers on the main thread.
                savedAndCached.onErrorReturnItem(Unit).subscribeOn(datastore.ioScheduler).observeOn(AndroidSchedulers.mainThread())
            } else {
                Single.just(Unit)
            }
            // The subscription is not kept, so it cannot be cancelled and its outcome is ignored.
            update.subscribe()
        }
    }
}
