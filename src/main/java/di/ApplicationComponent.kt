/*
 * Keeps one lazily built, cached provider per application-wide binding, each naming the branch of
 * ComponentProvider that builds it by a fixed id. Creating the component builds none of the
 * bindings: every field only wraps a provider, and the instance is created on its first get() and
 * reused after that. Bindings that need others reach them through this component, so an instance
 * comes from whichever provider asked first. The component also hands out the builder for
 * activity-retained components, which share these singletons.
 */
package di

import android.content.res.Resources
import app.account2.ApiClient
import app.account2.ElkApiCoordinator
import app.account2.ExamPreferences
import app.account2.OnboardingTracker
import app.account2.PreferenceStore
import app.account2.QuestionGrouper
import app.account2.ReferralLabelReporter
import app.account2.SessionStore
import app.account2.UserDataStore
import app.common2.AlarmScheduler
import app.common2.AppReviewPrompter
import app.common2.CollapsibleCardStateStore
import app.common2.ContextHolder
import app.common2.ContextHolder2
import app.common2.DateTimeUtil
import app.common2.ExamNameProvider
import app.common2.LocalFileStore
import app.common2.NetworkStateCallback
import app.common2.NightModeHelper
import app.common2.NotificationPermission
import app.common2.ReferralPromptManager
import app.common2.ReminderNotifier
import app.inject.ActivityRetainedComponent
import app.inject.ComponentProvider
import app.qotd.QotdSource
import app.screens.AnalyticsTracker
import app.screens.CrashReporter
import app.screens.CustomerIOTracker
import app.screens.DraleLorStatsCalculator
import app.screens.ElkApiHolder
import app.screens.ExamStore
import app.screens.ReviewTracker
import app.screens.SelectedExamUser
import app.study.QuizRepository
import app.study.StudyDataRepository
import app.takequiz.QuizSubmissionDialogUtil
import app.takequiz.QuizSubmitter
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint as ActivityRetainedComponentBuilderEntryPoint
import dagger.internal.DoubleCheck
import injectors.ShareSheetBroadcastReceiverInjector
import io.reactivex.rxjava3.core.Scheduler
import javax.inject.Provider

/**
 * The application's singleton component: one cached provider per binding that ComponentProvider
 * builds, under the id of the branch that builds it. Every binding is made once and shared for the
 * life of the process.
 */
class ApplicationComponent(val appComponent: ApplicationContextModule) : ApplicationInjector,
    ShareSheetBroadcastReceiverInjector, ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent,
    dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    /** Hilt's fragment-context flag: no module disables the fix. */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
    /**
     * Each id selects one branch of ComponentProvider, and each field makes its own DoubleCheck
     * wrapper. Giving the same id to two fields would therefore create two separate instances of
     * that binding. An id paired with the wrong type fails only where the result of get() is used
     * as that type.
     */
    val userDataStore: Provider<UserDataStore> = singleton(0)
    val apiClient: Provider<ApiClient> = singleton(1)
    val contextHolder: Provider<ContextHolder> = singleton(2)
    val sessionStore: Provider<SessionStore> = singleton(3)
    val examPreferences: Provider<ExamPreferences> = singleton(4)
    val preferenceStore: Provider<PreferenceStore> = singleton(5)
    val localFileStore: Provider<LocalFileStore> = singleton(6)
    val analyticsTracker: Provider<AnalyticsTracker> = singleton(7)
    val selectedExamUser: Provider<SelectedExamUser> = singleton(8)
    val reviewTracker: Provider<ReviewTracker> = singleton(9)
    val crashReporter: Provider<CrashReporter> = singleton(10)
    val customerIOTracker: Provider<CustomerIOTracker> = singleton(11)
    val notificationUtil: Provider<ReminderNotifier> = singleton(12)
    val notificationChannels: Provider<AlarmScheduler> = singleton(13)
    val collapsibleCardStateStore: Provider<CollapsibleCardStateStore> = singleton(14)
    val dateTimeUtil: Provider<DateTimeUtil> = singleton(15)
    val examNameProvider: Provider<ExamNameProvider> = singleton(16)
    /**
     * Field types are not checked against their ids; this one is typed as RxJava's Scheduler.
     */
    val ioScheduler: Provider<Scheduler> = singleton(17)
    val nightModeHelper: Provider<NightModeHelper> = singleton(18)
    val resources: Provider<Resources> = singleton(19)
    val networkStateCallback: Provider<NetworkStateCallback> = singleton(20)
    val quizSubmissionDialogUtil: Provider<QuizSubmissionDialogUtil> = singleton(21)
    val onboardingTracker: Provider<OnboardingTracker> = singleton(22)
    val metricList: Provider<NotificationPermission> = singleton(23)
    val contextHolder2: Provider<ContextHolder2> = singleton(24)
    val examStore: Provider<ExamStore> = singleton(25)
    val referralLabelReporter: Provider<ReferralLabelReporter> = singleton(26)
    val elkApiHolder: Provider<ElkApiHolder> = singleton(27)
    val apiServiceHolder: Provider<ElkApiCoordinator> = singleton(28)
    val questionGrouper: Provider<QuestionGrouper> = singleton(29)
    val quizRepository: Provider<QuizRepository> = singleton(30)
    val studyDataRepository: Provider<StudyDataRepository> = singleton(31)
    val referralPromptManager: Provider<ReferralPromptManager> = singleton(32)
    val appRatingHelper: Provider<AppReviewPrompter> = singleton(33)
    /**
     * Internal, so only code in this module reads the quiz submitter.
     */
    internal val quizSubmitter: Provider<QuizSubmitter> = singleton(34)
    /**
     * The last id is 35; a new binding takes the next free id together with a matching branch in
     * ComponentProvider.
     */
    val draleLorStatsCalculator: Provider<DraleLorStatsCalculator> = singleton(35)

    // read by SwitchingProvider
    /** Today's question of the day, from binding 31's store and clock. */
    val qotdSource: Provider<QotdSource> =
        DoubleCheck.provider(Provider { studyDataRepository.get().run { QotdSource(datastore, currentDateTimeWrapper) } })
    /** The reminders' alarm scheduler is binding 13. */
    val reminderScheduler: Provider<AlarmScheduler> get() = notificationChannels

    /**
     * Each call returns a new builder that holds this component, so every activity-retained
     * component built from it reads these same singletons.
     */
    override fun retainedComponentBuilder() = ActivityRetainedComponent.Builder(this)

    /**
     * DoubleCheck.provider calls ComponentProvider's get at most once and then returns that
     * instance to every caller, using double-checked locking. The cast to Provider<T> is
     * unchecked, so a mismatch surfaces only at the use site.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> singleton(id: Int): Provider<T> =
        DoubleCheck.provider(ComponentProvider(this, id) as Provider<T>)
}
