/*
 * Resolves one binding on demand from a (kind, index) pair fixed at construction. get() picks a
 * table by kind and an entry by index, casts holder to the scope object that entry needs, pulls
 * each dependency from a Provider on that holder or on the app-wide component, and calls the
 * constructor. Activity-table entries reach one another through the holder's providers, so one
 * get() can resolve a chain of other entries. View-model entries mix providers from component with
 * ones reached through the FragmentComponent's own component. Nothing is cached here, so every
 * get() call builds a new instance.
 */
package app.inject

import app.account.AccountDetailsViewModel
import di.ApplicationComponent as PlanSelectionState
import app.analytics.AnalyticsConstants
import app.inject.ViewModelComponent as FragmentComponent
import app.onboarding.selectexam.SelectExamViewStateMapper
import app.quizmode.QuizModeTextProvider
import app.ui.widgets.DateViewFormatter
import widget.SelectSubjectsWidgetMapper
import android.content.res.Resources
import app.quiz3.ConfigureByoQuizViewModel
import app.quiz3.QuizInteractor
import app.chooseplan.viewmodel.ChoosePlanViewModel
import app.dralelor.DraleLorOnboardingResources
import app.levelup.LevelUpEnvironment
import com.cyriro.android.review.filtersheet.FilterViewModel
import app.common2.AccountDeleteDependencies
import app.common2.ActivityHolder
import app.common2.AppReviewPrompter as AppRatingHelper
import app.common2.BillingClientWrapper
import app.common2.BrowserUtil
import app.common2.DateFormatter
import app.common2.DatePickerDialogHelper
import app.common2.DateTimeUtil
import app.common2.ExamSelectionResolver
import app.common2.ExamSwitchDependencies
import app.common2.TimePickerBinder as FragmentDialogHelper
import app.common2.NotificationPermission as MetricList
import app.common2.NetworkStateCallback
import app.common2.NightModeHelper
import app.common2.ReminderNotifier as NotificationUtil
import app.common2.ReferralPromptManager
import app.common2.AlarmScheduler as ReminderScheduler
import app.common2.SimpleDialogUtil
import app.common2.SnackbarUtil
import app.common2.UpdateCheckDialogUtil
import kotlin.Any as ComponentInstance
import app.createaccount.CreateAccountViewModel
import app.createaccount.Mapper
import app.account2.ExamPreferences
import app.account2.OnboardingTracker
import app.account2.PreferenceStore
import app.account2.QuestionGrouper
import app.account2.QuizStarter
import app.account2.ReferralLabelReporter
import app.account2.UserDataStore
import app.settings.SubtitleFormatter as DispatchHelper
import app.strings.ChoosePlanStrings as FileDirectories
import app.cylebex.ExamDateFormatter
import app.cylebex.CyleBexViewModel
import app.zaldenix.SelectExamVersionMapper
import app.zaldenix.SelectExamVersionViewModel
import app.home.HomeReducer
import app.lambda.ExamState as HomeDependencies
import javax.inject.Provider as InstanceProvider
import app.launch.LaunchActivityModel as AccountDeletionPresenter
import app.launch.DeepLinkReceiver
import com.cyriro.android.launch.LaunchActivity
import app.belvevan.BelveVanViewModel
import app.levelup.LevelUpViewModel
import app.licensecode.ActionMapper as LicenseCodeActionMapper
import app.licensecode.LicenseCodeSheetUtil
import app.licensecode.LicenseCodeViewModel
import app.store.LoginActions
import app.store.LoginViewModel
import app.magiclink.MagicLinkViewModel
import app.onboarding.selectexam.ResourceProvider as UriLoaderFactory
import app.dralelor.DraleLorOnboardingViewModel
import onboarding.ActionMapper
import onboarding.OnboardingViewModel
import app.quiz.QuizResultsFormatter
import app.quiz.QuizResultsViewModel
import quiz.state.CheckmarkBinding
import quiz.state.CollapsibleCardBinding
import app.referrals.ReferralInfoFetcher
import app.reminder.StudyReminderRowFactory
import app.reminder.StudyRemindersViewModel
import referrals.ReferralsSheetViewModel
import app.review.QuestionListMapper
import app.review.ReviewViewModel
import io.reactivex.rxjava3.core.Scheduler as IoScheduler
import app.screens.AnalyticsTracker
import app.screens.DraleLorStatsCalculator
import app.onboarding.selectexam.ExamViewModel
import app.onboarding.selectexam.ResourceProvider
import app.settings2.SettingsSelectors
import app.settings2.SettingsViewModel
import app.settings.AppContext as SettingsTabDependencies
import app.settings.SettingsTabViewModel
import app.ui.widgets.DateViewFormatter as SettingsValueMapper
import shared.ResultMapper
import app.examcontext.ExamContext as TaggedHolder
import app.screens.ExamStore as ExamVersionUpdateSource
import app.qotd.QotdSource
import app.quizhistory.row.StatsViewModel
import app.dormetra.SwitchExamSheetUtil as SubscriptionManager
import app.dormetra.SwitchExamViewModel
import app.takequiz.QuizSubmitter
import app.takequiz.SessionMapper
import app.takequiz.TakeQuizViewModel
import app.updatepassword.UpdatePasswordFunctions
import updatepassword.UpdatePasswordViewModel
import reset.progress.ResetProgressViewModel as UserSyncHelper
import app.chooseplan.verificationfailed.BillingFlowStateMapper
import app.chooseplan.verificationfailed.VerificationFailedViewModel

// kind 0 builds activity-scoped bindings from an ActivityComponent holder,
// any other kind builds view models from a FragmentComponent holder.
class SwitchingProvider<T>(
    val component: PlanSelectionState,
    val holder: ComponentInstance,
    val index: Int,
    val kind: Int,
) : InstanceProvider<T> {
    /**
     * T is erased, so each trailing cast to T goes unchecked. An index that does not match the
     * caller's T is not caught here; the ClassCastException appears later, where the caller first
     * uses the value as its T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        // Only 0 is tested. Kind 1, 2 or -1 all select the view-model table, so an index must be
        // read against whichever table this picks.
        return when (kind) {
            // Indices 0 to 17 are defined, and anything else throws an AssertionError carrying the
            // index. holder is cast inside each branch, so a holder that is not an
            // ActivityComponent fails with ClassCastException on the first get(), not when this
            // provider is built.
            0 -> when (index) {
                // The DeepLinkReceiver constructor takes eight dependencies, and each cast target
                // must match the type its provider yields. Several provider names differ from the
                // type they are cast to (licenseCodeSheetUtilProvider yields LicenseCodeSheetUtil, browserUtilProvider yields
                // BrowserUtil), so moving a provider changes which object arrives here.
                0 -> {
                    // One cast serves the six holder lookups; the last two arguments come from the
                    // app-wide component.
                    val activityComponent = holder as ActivityComponent
                    // The arguments are positional and checked only by their casts. A provider
                    // that yields a different type fails here at runtime with ClassCastException,
                    // not at build time.
                    DeepLinkReceiver(
                        activityComponent.binding1Provider.get() as AccountDeletionPresenter,
                        activityComponent.activity as LaunchActivity,
                        activityComponent.licenseCodeSheetUtilProvider.get() as LicenseCodeSheetUtil,
                        activityComponent.snackbarUtilProvider.get() as SimpleDialogUtil,
                        activityComponent.browserUtilProvider.get() as BrowserUtil,
                        activityComponent.quizHistoryStoreProvider.get() as ReferralInfoFetcher,
                        component.analyticsTracker.get() as AnalyticsTracker,
                        component.resources.get() as Resources
                    ) as T
                }

                // AccountDeletionPresenter mixes app-wide providers from component with
                // activity-scoped ones from the holder. binding3Provider and binding10Provider supply the
                // ExamSwitchDependencies and AccountDeleteDependencies built in branches 3 and 10.
                1 -> {
                    // Five of the eight arguments come from the app-wide component and three come
                    // from the holder's providers.
                    val activityComponent = holder as ActivityComponent
                    // Building this resolves ExamSwitchDependencies and AccountDeleteDependencies.
                    // Those in turn need the QuizStarter, dialog helpers, exam sheet util,
                    // DateFormatter and SnackbarUtil, so a single call can construct most of the
                    // activity table underneath it.
                    AccountDeletionPresenter(
                        component.examPreferences.get() as ExamPreferences,
                        component.userDataStore.get() as UserDataStore,
                        activityComponent.billingClientWrapperProvider.get() as BillingClientWrapper,
                        activityComponent.binding3Provider.get() as ExamSwitchDependencies,
                        activityComponent.binding10Provider.get() as AccountDeleteDependencies,
                        component.networkStateCallback.get() as NetworkStateCallback,
                        component.analyticsTracker.get() as AnalyticsTracker,
                        component.ioScheduler.get() as IoScheduler
                    ) as T
                }

                // The holder's activity is passed uncast, unlike branch 0, which casts the same
                // property to LaunchActivity.
                2 -> BillingClientWrapper(
                    (holder as ActivityComponent).activity
                ) as T

                // studyDataRepositoryProvider supplies the QuizStarter from branch 4, and examSwitcherProvider
                // supplies branch 9. The dependency order across branches must stay acyclic, or
                // resolving one provider would recurse into itself.
                3 -> {
                    // One cast is reused for the three provider lookups on the holder.
                    val activityComponent = holder as ActivityComponent
                    // The QuizStarter, UpdateCheckDialogUtil and SubscriptionManager arguments
                    // carry the types built by branches 4, 7 and 9. The other three arguments are
                    // app-wide singletons fetched from component.
                    ExamSwitchDependencies(
                        activityComponent.studyDataRepositoryProvider.get() as QuizStarter,
                        component.userDataStore.get() as UserDataStore,
                        component.examPreferences.get() as ExamPreferences,
                        component.ioScheduler.get() as IoScheduler,
                        activityComponent.binding7Provider.get() as UpdateCheckDialogUtil,
                        activityComponent.examSwitcherProvider.get() as SubscriptionManager
                    ) as T
                }

                // QuizStarter reads the ActivityHolder from binding5Provider (branch 5) and the dialog
                // helper from snackbarUtilProvider (branch 6).
                4 -> {
                    // The holder is cast once for the two activity-scoped lookups below.
                    val activityComponent = holder as ActivityComponent
                    // Seven positional arguments; only the ActivityHolder and SimpleDialogUtil
                    // come from the holder, the rest from component.
                    QuizStarter(
                        component.userDataStore.get() as UserDataStore,
                        component.examPreferences.get() as ExamPreferences,
                        component.analyticsTracker.get() as AnalyticsTracker,
                        component.resources.get() as Resources,
                        activityComponent.binding5Provider.get() as ActivityHolder,
                        activityComponent.snackbarUtilProvider.get() as SimpleDialogUtil,
                        component.ioScheduler.get() as IoScheduler
                    ) as T
                }

                // Wraps the activity itself; each call to this branch yields a new wrapper around
                // the same activity.
                5 -> ActivityHolder(
                    (holder as ActivityComponent).activity
                ) as T

                // SimpleDialogUtil needs only a fragment manager.
                6 -> {
                    // fragmentManagerOf is called on ActivityComponent with the holder, not with
                    // the activity, so the manager is looked up through that type on every call.
                    val activityComponent = holder as ActivityComponent
                    SimpleDialogUtil(ActivityComponent.fragmentManagerOf(activityComponent)) as T
                }

                // UpdateCheckDialogUtil shares the BrowserUtil from browserUtilProvider (branch 8) with
                // DeepLinkReceiver.
                7 -> {
                    // Cast once, then used both for the fragment manager lookup and for the
                    // browser util provider.
                    val activityComponent = holder as ActivityComponent
                    // The argument order is resources, fragment manager, browser util; the
                    // fragment manager is fetched anew here, not shared with branch 6.
                    UpdateCheckDialogUtil(
                        component.resources.get() as Resources,
                        ActivityComponent.fragmentManagerOf(activityComponent),
                        activityComponent.browserUtilProvider.get() as BrowserUtil
                    ) as T
                }

                // Built from the holder's activity; this is the type that branch 0 and branch 7
                // cast browserUtilProvider's result to.
                8 -> BrowserUtil(
                    (holder as ActivityComponent).activity
                ) as T

                // SubscriptionManager is the local alias for app.dormetra.SwitchExamSheetUtil, and
                // branch 3 casts examSwitcherProvider's result to it.
                9 -> {
                    // Only the fragment manager is needed, so the holder is cast solely to reach
                    // fragmentManagerOf.
                    val activityComponent = holder as ActivityComponent
                    SubscriptionManager(ActivityComponent.fragmentManagerOf(activityComponent)) as T
                }

                // holder is cast twice in this expression; both casts target the same
                // ActivityComponent. binding11Provider supplies the DateFormatter from branch 11, and
                // userRepositoryProvider supplies the SnackbarUtil from branch 12.
                10 -> AccountDeleteDependencies(
                    component.userDataStore.get() as UserDataStore,
                    component.ioScheduler.get() as IoScheduler,
                    component.dateTimeUtil.get() as DateTimeUtil,
                    (holder as ActivityComponent).binding11Provider.get() as DateFormatter,
                    component.resources.get() as Resources,
                    (holder as ActivityComponent).userRepositoryProvider.get() as SnackbarUtil
                ) as T

                // DateFormatter is the one activity-table entry that takes both the activity and
                // its fragment manager.
                11 -> {
                    // Cast once so that the activity and fragment manager both come from the same
                    // ActivityComponent.
                    val activityComponent = holder as ActivityComponent
                    // The activity goes first and the fragment manager second; branch 10 casts
                    // binding11Provider's result to this type.
                    DateFormatter(
                        activityComponent.activity,
                        ActivityComponent.fragmentManagerOf(activityComponent)
                    ) as T
                }

                // Built from the activity alone; branch 10 casts userRepositoryProvider's result
                // to this type.
                12 -> SnackbarUtil(
                    (holder as ActivityComponent).activity
                ) as T

                // LicenseCodeSheetUtil is reached through licenseCodeSheetUtilProvider from DeepLinkReceiver
                // (branch 0).
                13 -> {
                    // The holder is needed only for its fragment manager.
                    val activityComponent = holder as ActivityComponent
                    // A new sheet util is built on each call, wrapping the fragment manager looked
                    // up at that moment.
                    LicenseCodeSheetUtil(ActivityComponent.fragmentManagerOf(activityComponent)) as T
                }

                // ReferralInfoFetcher pairs the fragment manager with the app-wide user store. It
                // is reached through quizHistoryStoreProvider.
                14 -> ReferralInfoFetcher(
                    ActivityComponent.fragmentManagerOf(
                        holder as ActivityComponent
                    ), component.userDataStore.get() as UserDataStore
                ) as T

                // ExamSelectionResolver reuses the activity's QuizStarter from studyDataRepositoryProvider.
                15 -> ExamSelectionResolver(
                    component.userDataStore.get() as UserDataStore,
                    (holder as ActivityComponent).studyDataRepositoryProvider.get() as QuizStarter,
                    component.ioScheduler.get() as IoScheduler
                ) as T

                // Same shape as branches 6, 9, 13 and 17: a helper built from nothing but the
                // fragment manager.
                16 -> {
                    // Casting fails with ClassCastException if this kind-0 provider was given a
                    // non-activity holder.
                    val activityComponent = holder as ActivityComponent
                    // Takes only the fragment manager; no activity or app-wide dependency is
                    // involved.
                    DatePickerDialogHelper(ActivityComponent.fragmentManagerOf(activityComponent)) as T
                }

                // FragmentDialogHelper is the local alias for app.common2.TimePickerBinder.
                17 -> {
                    // The holder is cast only to reach fragmentManagerOf.
                    val activityComponent = holder as ActivityComponent
                    // Last defined activity index; 18 and above fall to the AssertionError below.
                    FragmentDialogHelper(ActivityComponent.fragmentManagerOf(activityComponent)) as T
                }

                else -> throw AssertionError(index)
            }

            else -> when (index) {
                // SettingsValueMapper and DateViewFormatter are aliases of one class. Its second
                // argument is 1 here and in branch 22, and 0 in branches 20 and 23, so the same
                // class is built with different arguments per screen. Its resources come from the
                // holder's component, while the view model's own Resources come from this
                // provider's component.
                0 -> AccountDetailsViewModel(
                    DateViewFormatter((holder as FragmentComponent).component.resources.get() as Resources, 1),
                    component.userDataStore.get() as UserDataStore,
                    component.resources.get() as Resources,
                    component.dateTimeUtil.get() as DateTimeUtil
                ) as T

                // SettingsSelectors is passed as an object reference rather than constructed. This
                // branch never casts holder, so any holder type is accepted.
                1 -> SettingsViewModel(
                    SettingsSelectors,
                    component.preferenceStore.get() as PreferenceStore,
                    component.nightModeHelper.get() as NightModeHelper,
                    component.userDataStore.get() as UserDataStore,
                    component.analyticsTracker.get() as AnalyticsTracker
                ) as T

                // The holder is cast once here and again inline below; both casts target the same
                // FragmentComponent.
                2 -> {
                    // Cast used for the lifecycleOwner, which is the first constructor argument.
                    val fragmentComponent = holder as FragmentComponent
                    // FileDirectories is the local alias for app.strings.ChoosePlanStrings, built
                    // fresh from the holder's resources. AnalyticsConstants.defaultInstance is a
                    // shared static value, not built per call.
                    ChoosePlanViewModel(
                        fragmentComponent.lifecycleOwner,
                        FileDirectories((holder as FragmentComponent).component.resources.get() as Resources),
                        component.userDataStore.get() as UserDataStore,
                        AnalyticsConstants.defaultInstance,
                        component.preferenceStore.get() as PreferenceStore
                    ) as T
                }

                // QuizInteractor wraps a SelectSubjectsWidgetMapper built fresh for each view model
                // instance.
                3 -> ConfigureByoQuizViewModel(
                    QuizInteractor(
                        SelectSubjectsWidgetMapper(
                            (holder as FragmentComponent).component.resources.get() as Resources
                        )
                    ),
                    component.questionGrouper.get() as QuestionGrouper,
                    component.userDataStore.get() as UserDataStore,
                    component.preferenceStore.get() as PreferenceStore
                ) as T

                // Mapper is constructed with the literal 6, passed as it stands. The holder is
                // never cast, so all other dependencies are app-wide.
                4 -> CreateAccountViewModel(
                    Mapper(6),
                    component.userDataStore.get() as UserDataStore,
                    component.onboardingTracker.get() as OnboardingTracker,
                    component.resources.get() as Resources
                ) as T

                // ExamDateFormatter takes its DateTimeUtil and Resources from the holder's
                // component, while the view model's own copies of those types come from component.
                5 -> CyleBexViewModel(
                    ExamDateFormatter(
                        (holder as FragmentComponent).component.dateTimeUtil.get() as DateTimeUtil,
                        (holder as FragmentComponent).component.resources.get() as Resources
                    ),
                    component.userDataStore.get() as UserDataStore,
                    component.resources.get() as Resources,
                    component.examPreferences.get() as ExamPreferences,
                    component.examVersionUpdateSource.get() as ExamVersionUpdateSource,
                    component.analyticsTracker.get() as AnalyticsTracker
                ) as T

                // The lifecycleOwner comes from the holder, which is then cast again to reach its
                // component's resources.
                6 -> {
                    // The cast fails with ClassCastException for a holder that is not a
                    // FragmentComponent.
                    val fragmentComponent = holder as FragmentComponent
                    // The lifecycleOwner goes first, then resources from the holder's component,
                    // then the app-wide user store.
                    FilterViewModel(
                        fragmentComponent.lifecycleOwner,
                        (holder as FragmentComponent).component.resources.get() as Resources,
                        component.userDataStore.get() as UserDataStore
                    ) as T
                }

                // The lifecycleOwner plus a resource wrapper, with no app-wide dependency.
                7 -> {
                    // A single cast yields the lifecycleOwner, and a second inline cast yields the
                    // resources.
                    val fragmentComponent = holder as FragmentComponent
                    // ResourceProvider is the same class that branch 12 builds under the alias
                    // UriLoaderFactory.
                    BelveVanViewModel(
                        fragmentComponent.lifecycleOwner,
                        ResourceProvider((holder as FragmentComponent).component.resources.get() as Resources)
                    ) as T
                }

                // The LevelUpEnvironment is built first from the holder's component and its
                // quizLauncher().
                8 -> {
                    // Reused for three component lookups and the lifecycleOwner.
                    val fragmentComponent = holder as FragmentComponent
                    // PreferenceStore is fetched twice: once from the holder's component for the
                    // environment, and once from component as the second view-model argument.
                    // quizLauncher() is a call, so it runs on every get().
                    LevelUpViewModel(
                        LevelUpEnvironment(
                            fragmentComponent.component.resources.get() as Resources,
                            fragmentComponent.component.examPreferences.get() as ExamPreferences,
                            (holder as FragmentComponent).quizLauncher(),
                            fragmentComponent.component.preferenceStore.get() as PreferenceStore
                        ),
                        component.userDataStore.get() as UserDataStore,
                        component.preferenceStore.get() as PreferenceStore,
                        (holder as FragmentComponent).lifecycleOwner
                    ) as T
                }

                // UserSyncHelper is the local alias for reset.progress.ResetProgressViewModel; it
                // needs only the user store and never touches holder.
                9 -> UserSyncHelper(component.userDataStore.get() as UserDataStore) as T
                // The holder supplies only the lifecycleOwner, which is passed last here.
                10 -> {
                    // The cast fails with ClassCastException if the holder is not a
                    // FragmentComponent.
                    val fragmentComponent = holder as FragmentComponent
                    // LicenseCodeActionMapper is app.licensecode.ActionMapper, a different class
                    // from the onboarding.ActionMapper used in branch 14. It is built with the
                    // literal 5, passed as it stands.
                    LicenseCodeViewModel(
                        LicenseCodeActionMapper(5),
                        component.userDataStore.get() as UserDataStore,
                        component.resources.get() as Resources,
                        fragmentComponent.lifecycleOwner
                    ) as T
                }

                // The lifecycleOwner is the first argument, as in most view-model branches.
                11 -> {
                    // One cast, used only for the lifecycleOwner.
                    val fragmentComponent = holder as FragmentComponent
                    // LoginActions is built fresh with no arguments on each call.
                    LoginViewModel(
                        fragmentComponent.lifecycleOwner,
                        LoginActions(),
                        component.userDataStore.get() as UserDataStore,
                        component.resources.get() as Resources
                    ) as T
                }

                // The lifecycleOwner comes from the first cast, and the resource wrapper from a
                // second inline cast.
                12 -> {
                    // The cast fails with ClassCastException for a non-FragmentComponent holder.
                    val fragmentComponent = holder as FragmentComponent
                    // UriLoaderFactory is an alias of app.onboarding.selectexam.ResourceProvider,
                    // the class branch 7 builds under its own name.
                    MagicLinkViewModel(
                        fragmentComponent.lifecycleOwner,
                        UriLoaderFactory((holder as FragmentComponent).component.resources.get() as Resources),
                        component.userDataStore.get() as UserDataStore,
                        component.resources.get() as Resources
                    ) as T
                }

                // Its resource wrapper takes Resources from the holder's component; the other
                // three arguments are app-wide.
                13 -> DraleLorOnboardingViewModel(
                    DraleLorOnboardingResources((holder as FragmentComponent).component.resources.get() as Resources),
                    component.analyticsTracker.get() as AnalyticsTracker,
                    component.userDataStore.get() as UserDataStore,
                    component.dateTimeUtil.get() as DateTimeUtil
                ) as T

                // The only branch that reads neither holder nor component. Both mappers are built
                // with no injected dependency; the 4 is passed as it stands.
                14 -> OnboardingViewModel(ActionMapper(4), ResultMapper()) as T
                // The formatter is assembled from the holder's component before the ten app-wide
                // arguments.
                15 -> {
                    // Reused for the lifecycleOwner and the formatter's three component lookups.
                    val fragmentComponent = holder as FragmentComponent
                    // DateTimeUtil and ExamPreferences are each fetched twice, once from the
                    // holder's component for the formatter and once from component for the view
                    // model. QuizModeTextProvider is built fresh with no arguments.
                    QuizResultsViewModel(
                        fragmentComponent.lifecycleOwner,
                        QuizResultsFormatter(
                            QuizModeTextProvider(),
                            fragmentComponent.component.dateTimeUtil.get() as DateTimeUtil,
                            fragmentComponent.component.examPreferences.get() as ExamPreferences,
                            fragmentComponent.component.resources.get() as Resources
                        ),
                        component.userDataStore.get() as UserDataStore,
                        component.qotdSource.get() as QotdSource,
                        component.preferenceStore.get() as PreferenceStore,
                        component.examPreferences.get() as ExamPreferences,
                        component.referralLabelReporter.get() as ReferralLabelReporter,
                        component.referralPromptManager.get() as ReferralPromptManager,
                        component.analyticsTracker.get() as AnalyticsTracker,
                        component.dateTimeUtil.get() as DateTimeUtil
                    ) as T
                }

                // Needs only the app-wide user store, so holder is never cast.
                16 -> ReferralsSheetViewModel(
                    component.userDataStore.get() as UserDataStore
                ) as T

                // The mapper pulls four dependencies from the holder's component; the view model
                // pulls four more from component.
                17 -> {
                    // A single cast serves all four mapper lookups.
                    val fragmentComponent = holder as FragmentComponent
                    // The UserDataStore appears twice, once inside QuestionListMapper from the
                    // holder's component and once as the view model's third argument from
                    // component.
                    ReviewViewModel(
                        QuestionListMapper(
                            fragmentComponent.component.resources.get() as Resources,
                            fragmentComponent.component.userDataStore.get() as UserDataStore,
                            fragmentComponent.component.dateTimeUtil.get() as DateTimeUtil,
                            fragmentComponent.component.preferenceStore.get() as PreferenceStore
                        ),
                        component.examPreferences.get() as ExamPreferences,
                        component.userDataStore.get() as UserDataStore,
                        component.qotdSource.get() as QotdSource,
                        component.ioScheduler.get() as IoScheduler
                    ) as T
                }

                // The holder supplies only the lifecycleOwner.
                18 -> {
                    // The cast fails with ClassCastException if the holder is not a
                    // FragmentComponent.
                    val fragmentComponent = holder as FragmentComponent
                    // The lifecycleOwner comes first, then the exam preferences and the user
                    // store.
                    SelectExamVersionViewModel(
                        fragmentComponent.lifecycleOwner,
                        component.examPreferences.get() as ExamPreferences,
                        component.userDataStore.get() as UserDataStore
                    ) as T
                }

                // SelectExamViewStateMapper is built fresh from the holder's resources; branch 24
                // builds the same mapper for its own view model.
                19 -> ExamViewModel(
                    SelectExamViewStateMapper((holder as FragmentComponent).component.resources.get() as Resources),
                    component.userDataStore.get() as UserDataStore
                ) as T

                // SettingsTabDependencies is the alias for app.settings.AppContext and
                // DispatchHelper the alias for app.settings.SubtitleFormatter. Resources are read
                // three times from the holder's component. The DateViewFormatter alias here gets
                // 0, unlike the 1 used in branches 0 and 22.
                20 -> SettingsTabViewModel(
                    SettingsTabDependencies(
                        SettingsValueMapper((holder as FragmentComponent).component.resources.get() as Resources, 0),
                        DispatchHelper((holder as FragmentComponent).component.resources.get() as Resources),
                        (holder as FragmentComponent).component.resources.get() as Resources
                    ),
                    component.userDataStore.get() as UserDataStore,
                    component.examPreferences.get() as ExamPreferences,
                    component.nightModeHelper.get() as NightModeHelper,
                    component.preferenceStore.get() as PreferenceStore,
                    component.examVersionUpdateSource.get() as ExamVersionUpdateSource
                ) as T

                // StatsViewModel formats its summary cards itself from the resources it is given.
                21 -> {
                    // The cast is used only to reach the holder's component for Resources.
                    val fragmentComponent = holder as FragmentComponent
                    // Resources come from the holder's component, while the other four arguments
                    // come from the app-wide component.
                    StatsViewModel(
                        fragmentComponent.component.resources.get() as Resources,
                        component.userDataStore.get() as UserDataStore,
                        component.examPreferences.get() as ExamPreferences,
                        component.dateTimeUtil.get() as DateTimeUtil,
                        component.preferenceStore.get() as PreferenceStore
                    ) as T
                }

                // The row factory takes resources, a DateViewFormatter built with 1, and
                // DateTimeUtil, all from the holder's component. Nine app-wide arguments follow,
                // two of which (DateTimeUtil and Resources) repeat types already fetched for the
                // factory.
                22 -> StudyRemindersViewModel(
                    StudyReminderRowFactory(
                        (holder as FragmentComponent).component.resources.get() as Resources,
                        SettingsValueMapper((holder as FragmentComponent).component.resources.get() as Resources, 1),
                        (holder as FragmentComponent).component.dateTimeUtil.get() as DateTimeUtil
                    ),
                    component.preferenceStore.get() as PreferenceStore,
                    component.userDataStore.get() as UserDataStore,
                    component.notificationUtil.get() as NotificationUtil,
                    component.metricList.get() as MetricList,
                    component.reminderScheduler.get() as ReminderScheduler,
                    component.analyticsTracker.get() as AnalyticsTracker,
                    component.dateTimeUtil.get() as DateTimeUtil,
                    component.resources.get() as Resources
                ) as T

                // HomeDependencies is the alias for app.lambda.ExamState; it collects seven
                // holder-derived values before the six app-wide ones.
                23 -> {
                    // Used for the user store lookup and for viewHelper(); the other lookups
                    // recast holder inline.
                    val fragmentComponent = holder as FragmentComponent
                    // viewHelper() and quizLauncher() are calls on the holder, so they run on
                    // every get(). The UserDataStore comes from the holder's component inside
                    // HomeDependencies and from component as the second argument.
                    HomeReducer(
                        HomeDependencies(
                            fragmentComponent.component.userDataStore.get() as UserDataStore,
                            DateViewFormatter((holder as FragmentComponent).component.resources.get() as Resources, 0),
                            (holder as FragmentComponent).component.resources.get() as Resources,
                            (holder as FragmentComponent).component.dateTimeUtil.get() as DateTimeUtil,
                            (holder as FragmentComponent).component.questionGrouper.get() as QuestionGrouper,
                            fragmentComponent.viewHelper(),
                            (holder as FragmentComponent).quizLauncher()
                        ),
                        component.userDataStore.get() as UserDataStore,
                        component.qotdSource.get() as QotdSource,
                        component.examPreferences.get() as ExamPreferences,
                        component.dateTimeUtil.get() as DateTimeUtil,
                        component.referralPromptManager.get() as ReferralPromptManager,
                        component.appRatingHelper.get() as AppRatingHelper
                    ) as T
                }

                // TaggedHolder pairs a SelectExamViewStateMapper with 19 and a SelectExamVersionMapper. The
                // 19 is passed as it stands.
                24 -> {
                    // The lifecycleOwner from this cast goes last here, unlike most view-model
                    // branches, where it goes first.
                    val fragmentComponent = holder as FragmentComponent
                    // Both mappers inside TaggedHolder are built fresh from the holder's
                    // resources; the other four arguments are app-wide.
                    SwitchExamViewModel(
                        TaggedHolder(
                            SelectExamViewStateMapper((holder as FragmentComponent).component.resources.get() as Resources),
                            19,
                            SelectExamVersionMapper((holder as FragmentComponent).component.resources.get() as Resources)
                        ),
                        component.examPreferences.get() as ExamPreferences,
                        component.ioScheduler.get() as IoScheduler,
                        component.analyticsTracker.get() as AnalyticsTracker,
                        component.userDataStore.get() as UserDataStore,
                        fragmentComponent.lifecycleOwner
                    ) as T
                }

                // SessionMapper nests CheckmarkBinding, which nests CollapsibleCardBinding, all
                // built from the holder's component.
                25 -> {
                    // Used for the lifecycleOwner and for the resources passed to
                    // CheckmarkBinding.
                    val fragmentComponent = holder as FragmentComponent
                    // ExamPreferences is fetched three times here: twice from the holder's
                    // component inside the mapper chain and once from component as the second
                    // argument. Resources are fetched three times from the holder's component.
                    TakeQuizViewModel(
                        fragmentComponent.lifecycleOwner,
                        component.examPreferences.get() as ExamPreferences,
                        SessionMapper(
                            CheckmarkBinding(
                                fragmentComponent.component.resources.get() as Resources,
                                CollapsibleCardBinding(
                                    (holder as FragmentComponent).component.resources.get() as Resources,
                                    (holder as FragmentComponent).component.examPreferences.get() as ExamPreferences
                                ),
                                (holder as FragmentComponent).component.examPreferences.get() as ExamPreferences
                            ),
                            (holder as FragmentComponent).component.resources.get() as Resources
                        ),
                        component.quizSubmitter.get() as QuizSubmitter,
                        component.userDataStore.get() as UserDataStore,
                        component.qotdSource.get() as QotdSource,
                        component.analyticsTracker.get() as AnalyticsTracker,
                        component.dateTimeUtil.get() as DateTimeUtil,
                        component.draleLorStatsCalculator.get() as DraleLorStatsCalculator,
                        component.ioScheduler.get() as IoScheduler
                    ) as T
                }

                // UpdatePasswordFunctions is passed as an object reference, not constructed, and
                // holder is never cast.
                26 -> UpdatePasswordViewModel(
                    UpdatePasswordFunctions,
                    component.userDataStore.get() as UserDataStore,
                    component.resources.get() as Resources
                ) as T

                // Last defined view-model index. The lifecycleOwner is read through an inline
                // cast, and BillingFlowStateMapper is built with the literal 2, passed as it
                // stands. Any index above 27 or below 0 reaches the AssertionError.
                27 -> VerificationFailedViewModel(
                    (holder as FragmentComponent).lifecycleOwner,
                    BillingFlowStateMapper(2),
                    component.userDataStore.get() as UserDataStore,
                    component.analyticsTracker.get() as AnalyticsTracker
                ) as T

                else -> throw AssertionError(index)
            }
        }
    }
}
