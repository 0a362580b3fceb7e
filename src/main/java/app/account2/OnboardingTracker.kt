/*
 * Reports onboarding completion with a plan label and the uppercased exam guid. The flag is
 * cleared before the exam check, so a call with no stored exam still consumes it. Errors from the
 * call are turned into Unit, and the subscription is added to the data store's disposables.
 */
package app.account2

import app.screens.AnalyticsTracker
import app.core.model.BillingPeriod
import com.cyriro.android.api.request.OnboardingCompletedRequest

/**
* Sends the onboarding completed request to the server once, after [pending] has been set.
*/
class OnboardingTracker(
    val datastore: UserDataStore,
    val analytics: AnalyticsTracker,
    val selectedExamData: ExamPreferences
) {
    var pending = false

    fun sendOnboardingCompleted() {
        if (!pending) return
        pending = false
        val examId = selectedExamData.loadExamData()?.compositeKey?.examGuid?.uppercase() ?: return
        // Only the first purchased exam counts; with no purchase, or any unlisted period, the
        // label is Free.
        val onboardingResult = datastore.purchasedExams.firstOrNull()?.period().let {
            when (it) {
                null -> "Free"
                BillingPeriod.MONTHLY -> "Monthly"
                BillingPeriod.QUARTERLY -> "Quarterly"
                BillingPeriod.YEARLY -> "Yearly"
                else -> "Free"
            }
        }
        val request = OnboardingCompletedRequest(onboardingResult, examId)
        val parseApi = datastore.parseApi
        parseApi.withSession { parseApi.api.onboardingCompleted(sessionToken, request) }
            .doOnSubscribe { datastore.disposables.add(it) }
            .onErrorReturnItem(Unit)
            .subscribe()
    }
}
