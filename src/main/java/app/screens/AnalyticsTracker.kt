/*
 * Sends usage events to an analytics client and Customer.io, and error reports to Crashlytics.
 * identifyUser stores the user on amplitudeWrapper, and trackReferralShared and trackQotdShared
 * later read the organization and email domain from it. If they run before identifyUser, the user
 * is null and those keys are left out. The four report methods each build a small map of
 * properties and hand it to CrashReporter along with the error. The companion functions only build
 * property maps.
 */
package app.screens

import app.account2.PreferenceStore
import app.analytics.AnalyticsConstants
import app.analytics.IdentifyEvent
import app.analytics.MobilePlatform
import app.analytics.ResultSource
import app.analytics.ShareMethod
import app.binding.UserDomainHasher.substringAfterLastAt
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cyriro.android.api.common.ParseUser
import io.customer.sdk.CustomerIO
import io.intercom.android.sdk.Intercom
import java.time.format.DateTimeFormatter
import java.util.Locale

class AnalyticsTracker(
    val amplitudeWrapper: SelectedExamUser,
    val intercomWrapper: ReviewTracker,
    val crashlyticsWrapper: CrashReporter,
    val customerIOWrapper: CustomerIOTracker,
    val appPreferences: PreferenceStore,
) {
    /**
     * ISO_LOCAL_TIME writes hour, minute and second, and adds a fraction only when there is one,
     * e.g. 09:30:00.
     */
    val timeFormatter = DateTimeFormatter.ISO_LOCAL_TIME

    companion object {
        // These only build the event properties; nothing is sent.
        fun logActivityEvent(
            success: Boolean,
            activity: String,
            answerCount: Int,
            retries: Int
        ) {
            mapOf(
                "activity" to activity,
                "answerCount" to answerCount.toString(),
                "retries" to retries.toString(),
                "success" to success.toString(),
            )
        }
        fun trackDraleLorFinished(examParams: DraleLorFinishedParams) {
            // Booleans and numbers are written as their toString text, e.g. abandoned true becomes
            // "true" and 45 minutes becomes "45".
            mapOf(
                "abandoned" to examParams.abandoned.toString(),
                "examName" to examParams.examName,
                "percentageAnswered" to examParams.percentageAnswered.toString(),
                "minutesInExam" to examParams.minutesInExam.toString(),
                "choseExtraTime" to examParams.choseExtraTime.toString(),
                "percentQuestionBankCompleted" to examParams.percentQuestionBankCompleted.toString(),
                "priorMockExamsCompleted" to examParams.priorMockExamsCompleted.toString(),
                "feedbackResponse" to examParams.feedbackResponse,
                "platform" to "Android"
            )
        }

        fun trackSubscription (subscriptionName: String, examName: String) {
            mapOf(
                "name" to subscriptionName,
                "exam" to examName
            )
        }
        fun trackSignInMethod (method: String) {
            mapOf(
                "method" to method
            )
        }
    }
    // Opens the Intercom messenger
    fun openIntercom() {
        Intercom.client().present()
    }
    // Links the user with Crashlytics, Amplitude and Customer.io
    fun identifyUser(user: ParseUser) {
        // Crashlytics gets the user id first, so every report recorded after this carries it.
        FirebaseCrashlytics.getInstance().setUserId(user.userId)

        // Stored for the share events below, which read organization and email from it.
        amplitudeWrapper.user = user
        // Identifies the user by user id, with email, platform and the app version string as the
        // identify properties.
        AnalyticsConstants.defaultInstance.identify(
            user.userId,
            IdentifyEvent(user.email, MobilePlatform.ANDROID, "3.16.0")
        )

        // Customer.io is keyed by the same userId, so all three services share one user key.
        CustomerIO.instance().identify(user.userId)
    }
    /**
     * Each report method tags errorType with the failing area and message with the caller's text.
     * CrashReporter sets these as custom keys and then records the throwable.
     */
    fun reportExamContentError(errorDescription: String, error: Throwable) {
        val eventProperties = mapOf(
            "errorType" to "ExamContent",
            "message" to errorDescription,
            "domain" to "loadExamContent",
        )
        CrashReporter.recordException(eventProperties, error)
    }
    /**
     * Counts become strings, e.g. answerCount 12 becomes "12". A null code is reported as
     * "Unknown", so the reason key is always present.
     */
    fun reportQuizSubmissionError(errorDescription: String, answerCount: Int, retryCount: Int, code: String?, error: Throwable) {
        val eventProperties = mapOf(
            "errorType" to "QuizSubmission",
            "message" to errorDescription,
            "answerCount" to answerCount.toString(),
            "retryCount" to retryCount.toString(),
            "reason" to (code ?: "Unknown")
        )
        CrashReporter.recordException(eventProperties, error)
    }
    /**
     * A null reason becomes "Unknown", as in the quiz submission report.
     */
    fun reportDataSyncError(errorDescription: String, reason: String?, error: Throwable) {
        val eventProperties = mapOf(
            "errorType" to "DataSync",
            "message" to errorDescription,
            "reason" to (reason ?: "Unknown")
        )
        CrashReporter.recordException(eventProperties, error)
    }
    /**
     * Follows the same path as the data sync report, but accepts only an Exception.
     */
    fun reportLocalStorageError(errorDescription: String, reason: String?, error: Exception) {
        val eventProperties = mapOf(
            "errorType" to "LocalStorage",
            "message" to errorDescription,
            "reason" to (reason ?: "Unknown")
        )
        CrashReporter.recordException(eventProperties, error)
    }
    // method to track referral shared params
    fun trackReferralShared(referralSource: ResultSource, referralAction: ShareMethod) {
        // Locale.ROOT keeps the uppercasing independent of the device language. The value is null
        // when no exam data is loaded.
        val examGuid = amplitudeWrapper.selectedExamData.loadExamData()?.compositeKey?.examGuid?.uppercase(Locale.ROOT)
        val user = amplitudeWrapper.user
        val organizationId = user?.currentOrganization?.objectId
        // The domain comes from the email through substringAfterLastAt. It is null when there is
        // no user or no email.
        val userDomain = user?.email?.let { it.substringAfterLastAt }
        AnalyticsConstants.defaultInstance.track(
            IdentifyEvent().apply {
                eventType = "Referral Shared"
                // Each optional key is spread from a one-pair array only when its value is
                // non-null, so the map never holds null under those keys. For example, a user
                // without an organization gets no organizationId key at all.
                eventProperties = mutableMapOf<String, Any?>(
                    "bundleId" to "VEcpw3DhnA",
                    "client" to "Android",
                    "clientAppId" to "com.cyriro.amta",
                    "clientVersion" to "3.16.0",
                    *(if (examGuid != null) arrayOf("examGuid" to examGuid) else emptyArray()),
                    *(if (organizationId != null) arrayOf("organizationId" to organizationId) else emptyArray()),
                    "referralAction" to referralAction.label,
                    "referralSource" to referralSource.label,
                    *(if (userDomain != null) arrayOf("userDomain" to userDomain) else emptyArray()),
                )
            }
        )
    }
    fun trackScreenView(screenName: String) {
        // When client is null the event is silently skipped, but the Customer.io screen below is
        // still recorded.
        AnalyticsConstants.defaultInstance.client?.track(
            "Screen View",
            mapOf(
                "screenName" to screenName,
                "platform" to "Android"
            )
        )

        CustomerIOTracker.trackScreen(screenName)
    }

    /** A plain event named by its category, with its action among the properties (the verification-failed sheet's support tap). */
    fun event(category: String, action: String, props: Map<String, String>) {
        // With map +, the right-hand side wins, so a props entry named "action" or "platform" is
        // replaced by these values.
        AnalyticsConstants.defaultInstance.client?.track(category, props + mapOf("action" to action, "platform" to "Android"))
    }

    /** The question of the day's share button was tapped (trackQotdShared follows once a target is picked). */
    fun trackShare() {
        AnalyticsConstants.defaultInstance.client?.track("Share Tapped", mapOf("platform" to "Android"))
    }

    /** A button tapped on a slide-up setup sheet, by its text. */
    fun trackTapSlideUpButton(actionText: String) {
        AnalyticsConstants.defaultInstance.client?.track("Tap Slide Up Button", mapOf("actionText" to actionText, "platform" to "Android"))
    }

    fun trackSlideUpModalShown() {
        CustomerIOTracker.trackScreen("Slide Up Modal")
    }

    fun trackQotdShared() {
        // Builds the same optional examGuid, organizationId and userDomain keys as
        // trackReferralShared, but without the referral keys.
        val examGuid = amplitudeWrapper.selectedExamData.loadExamData()?.compositeKey?.examGuid?.uppercase(Locale.ROOT)
        val user = amplitudeWrapper.user
        val organizationId = user?.currentOrganization?.objectId
        val userDomain = user?.email?.let { it.substringAfterLastAt }
        AnalyticsConstants.defaultInstance.track(
            IdentifyEvent().apply {
                eventType = "QotD Shared"
                eventProperties = mutableMapOf<String, Any?>(
                    "bundleId" to "VEcpw3DhnA",
                    "client" to "Android",
                    "clientAppId" to "com.cyriro.amta",
                    "clientVersion" to "3.16.0",
                    *(if (examGuid != null) arrayOf("examGuid" to examGuid) else emptyArray()),
                    *(if (organizationId != null) arrayOf("organizationId" to organizationId) else emptyArray()),
                    *(if (userDomain != null) arrayOf("userDomain" to userDomain) else emptyArray()),
                )
            }
        )
    }
}
