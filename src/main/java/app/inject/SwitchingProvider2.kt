package app.inject

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.account.AccountDetailsNavigator
import app.account.AccountDetailsPresenter
import app.chooseplan.billing.ChoosePlanController
import app.chooseplan.verificationfailed.VerificationFailedFragment
import app.chooseplan.verificationfailed.VerificationFailedPresenter
import app.chooseplan.viewmodel.ChoosePlanView as ChoosePlanScreen
import app.chooseplan.viewmodel.PremiumPlanActivity
import app.chooseplan.viewmodel.PremiumPlanPresenter
import app.common2.BillingClientWrapper
import app.common2.BrowserUtil
import app.common2.DatePickerDialogHelper
import app.common2.ExamSelectionResolver
import app.common2.SimpleDialogUtil as SnackbarUtil
import app.common2.TimePickerBinder as StudyReminderHelper
import app.common2.SnackbarUtil as UserRepository
import app.createaccount.CreateAccountNavigator as CreateAccountActivity
import app.createaccount.CreateAccountPresenter
import app.dashboard.DashboardPresenter
import app.zaldenix.ExamSelectable
import app.zaldenix.ExamVersionBinder
import app.zaldenix.SelectExamVersionAdapter
import app.dormetra.SwitchExamSheetUtil as ExamSwitcher
import app.dormetra.SwitchExamPresenter as StudyStatePresenter
import app.dormetra.SwitchExamScreen
import app.cylebex.CyleBexBinder
import app.cylebex.CyleBexNavigator
import app.home.ReviewRepository as HomeActivity
import app.home.HomeFragment
import app.home.StudyPresenter
import app.belvevan.BelveVanBinder
import app.belvevan.BelveVanNavigator
import app.licensecode.LicenseCodeFragment
import app.licensecode.LicenseCodeSheetUtil
import app.licensecode.LicenseCodePresenter as LicensePresenter
import app.store.LoginBinder
import app.store.Navigator as LoginNavigator
import app.magiclink.MagicLinkNavigator
import app.magiclink.MagicLinkSentPresenter
import app.onboarding.OnboardingNavigator
import onboarding.OnboardingPresenter
import app.onboarding.selectexam.SelectExamAdapter
import app.onboarding.selectexam.SelectExamNavigator
import app.onboarding.selectexam.SelectExamPresenter
import app.quiz.QuizResultsRootNavigator as QuizResultsActivity
import app.quiz.QuizResultsPresenter
import app.quiz3.QuizSettingsFragment
import app.quiz3.QuizSettingsPresenter
import app.quizhistory.row.StatsFragment
import app.quizhistory.row.ReviewRepository as StatsTabActivity
import app.quizhistory.row.StatsTabPresenter
import app.ralrotec.RalroTecLauncher
import app.referrals.ReferralInfoFetcher as QuizHistoryStore
import app.review.ReviewNavigator as ReviewActivity
import app.review.ReviewFragment
import app.review.ReviewPresenter
import filtersheet.FilterBottomSheetBinder as FilterBottomSheetPresenter
import app.screens.AnalyticsTracker
import app.screens.ExamStore as EventLogger
import app.settings.SettingsNavigator as SettingsTabActivity
import app.settings.SettingsTabFragment
import app.settings.SettingsTabListAdapter
import app.settings.SettingsTabPresenter
import app.settings2.Navigator as AppPreferencesActivity
import app.settings2.AppPreferencesBindings
import app.account2.OnboardingTracker as ExamStore
import app.account2.ReferralLabelReporter
import app.account2.QuizStarter as StudyDataRepository
import app.takequiz.QuizNavigator
import app.takequiz.TakeQuizPresenter
import app.updatepassword.UpdatePasswordBinder
import app.updatepassword.UpdatePasswordNavigator
import com.cyriro.android.authentication.createaccount.CreateAccountFragment
import com.cyriro.android.authentication.belvevan.BelveVanFragment
import com.cyriro.android.authentication.login.LoginFragment
import com.cyriro.android.authentication.magiclinksent.MagicLinkSentFragment
import com.cyriro.android.authentication.onboarding.OnboardingFragment
import com.cyriro.android.authentication.selectexam.SelectExamFragment
import com.cyriro.android.authentication.selectexamversion.SelectExamVersionFragment
import com.cyriro.android.dashboard.DashboardFragment
import com.cyriro.android.quizresults.QuizResultsFragment
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.review.filtersheet.FilterSheetController
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import com.cyriro.android.settings.apppreferences.AppPreferencesFragment
import com.cyriro.android.settings.cylebex.CyleBexFragment
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
import com.cyriro.android.takequiz.TakeQuizFragment
import di.Provider

/**
 * Fragment-scoped provider. The id picks one binding, and each get() builds a fresh instance
 * unless the caller caches it. The fragment and activity are cast to the concrete types each
 * binding needs, so a mismatch fails at get() time rather than when the component is built.
 */
class SwitchingProvider2(
    private val applicationComponent: ApplicationComponent,
    private val activityComponent: ActivityComponent,
    private val fragmentComponent: FragmentComponent,
    private val id: Int
) : Provider {

    // Builds the fragment-scoped binding selected by this provider's id.
    override fun get(): Any {
        // Each branch's id must stay in step with the ids the fragment component assigns. An id
        // with no branch reaches the else arm and throws AssertionError carrying that id.
        return when(id) {
            0 -> {
                // The fragment and activity casts throw ClassCastException if this id is requested
                // from a host of a different type.
                var fragment: CreateAccountFragment = fragmentComponent.fragment as CreateAccountFragment
                var createAccountActivity: CreateAccountActivity = activityComponent.activity as CreateAccountActivity
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                var examStore: ExamStore = applicationComponent.examStoreProvider.get() as ExamStore
                var examSelectionResolver: ExamSelectionResolver = activityComponent.examSelectionResolverProvider.get() as ExamSelectionResolver
                CreateAccountPresenter(fragment, createAccountActivity, analyticsTracker, examStore, examSelectionResolver)
            }
            1 -> {
                var fragment: BelveVanFragment = fragmentComponent.fragment as BelveVanFragment
                // The activity itself serves as the navigator, so it must implement
                // BelveVanNavigator.
                var navigator: BelveVanNavigator = activityComponent.activity as BelveVanNavigator
                var snackbarUtil: SnackbarUtil = activityComponent.snackbarUtilProvider.get() as SnackbarUtil
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                var examStore: ExamStore = applicationComponent.examStoreProvider.get() as ExamStore
                var resources: Resources = applicationComponent.resourcesProvider.get() as Resources
                var examSelectionResolver: ExamSelectionResolver = activityComponent.examSelectionResolverProvider.get() as ExamSelectionResolver
                BelveVanBinder(fragment, navigator, snackbarUtil, analyticsTracker, examStore, resources, examSelectionResolver)
            }
            2 -> {
                var fragment: LoginFragment = fragmentComponent.fragment as LoginFragment
                var navigator: LoginNavigator = activityComponent.activity as LoginNavigator
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                var examStore: ExamStore = applicationComponent.examStoreProvider.get() as ExamStore
                var examSelectionResolver: ExamSelectionResolver = activityComponent.examSelectionResolverProvider.get() as ExamSelectionResolver
                LoginBinder(fragment, navigator, analyticsTracker, examStore, examSelectionResolver)
            }
            3 -> {
                var fragment: MagicLinkSentFragment = fragmentComponent.fragment as MagicLinkSentFragment
                var navigator: MagicLinkNavigator = activityComponent.activity as MagicLinkNavigator
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                var examStore: ExamStore = applicationComponent.examStoreProvider.get() as ExamStore
                var userRepository: UserRepository = activityComponent.userRepositoryProvider.get() as UserRepository
                var resources: Resources = applicationComponent.resourcesProvider.get() as Resources
                var examSelectionResolver: ExamSelectionResolver = activityComponent.examSelectionResolverProvider.get() as ExamSelectionResolver
                MagicLinkSentPresenter(fragment, navigator, analyticsTracker, examStore, userRepository, resources, examSelectionResolver)
            }
            4 -> {
                var fragment: OnboardingFragment = fragmentComponent.fragment as OnboardingFragment
                var navigator: OnboardingNavigator = activityComponent.activity as OnboardingNavigator
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                OnboardingPresenter(fragment, navigator, analyticsTracker)
            }
            5 -> {
                // A new adapter is made on each call, so fragments never share one.
                SelectExamAdapter()
            }
            6 -> {
                var injected: Fragment = fragmentComponent.fragment
                // Checked explicitly so a wrong host fails with a message naming the view and the
                // fragment class, not with a bare ClassCastException.
                if(injected !is SelectExamFragment) {
                    throw RuntimeException(("Tried to inject a " + "SelectExamView" + " from an incompatible Fragment: ") + injected.javaClass)
                }

                // Smart cast from the check above. No further cast is needed.
                var fragment: SelectExamFragment = injected
                var navigator: SelectExamNavigator = activityComponent.activity as SelectExamNavigator
                var snackbarUtil: SnackbarUtil = activityComponent.snackbarUtilProvider.get() as SnackbarUtil
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                var examStore: ExamStore = applicationComponent.examStoreProvider.get() as ExamStore
                var resources: Resources = applicationComponent.resourcesProvider.get() as Resources
                var examSelectionResolver: ExamSelectionResolver = activityComponent.examSelectionResolverProvider.get() as ExamSelectionResolver
                var browserUtil: BrowserUtil = activityComponent.browserUtilProvider.get() as BrowserUtil
                SelectExamPresenter(fragment, navigator, snackbarUtil, analyticsTracker, examStore, resources, examSelectionResolver, browserUtil)
            }
            8 -> {
                var injected: Fragment = fragmentComponent.fragment
                // Same explicit guard as for SelectExamFragment, with the fragment's runtime class
                // in the message.
                if(injected !is SelectExamVersionFragment) {
                    throw RuntimeException(("Tried to inject a " + "SelectExamVersionView" + " from an incompatible Fragment: ") + injected.javaClass)
                }

                var fragment: SelectExamVersionFragment = injected
                var examSelectable: ExamSelectable = activityComponent.activity as ExamSelectable
                var snackbarUtil: SnackbarUtil = activityComponent.snackbarUtilProvider.get() as SnackbarUtil
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                var examStore: ExamStore = applicationComponent.examStoreProvider.get() as ExamStore
                var resources: Resources = applicationComponent.resourcesProvider.get() as Resources
                var examSelectionResolver: ExamSelectionResolver = activityComponent.examSelectionResolverProvider.get() as ExamSelectionResolver
                ExamVersionBinder(fragment, examSelectable, snackbarUtil, analyticsTracker, examStore, resources, examSelectionResolver)
            }
            9 -> {
                SelectExamVersionAdapter()
            }
            10 -> {
                var injected: Fragment = fragmentComponent.fragment
                // This guard throws IllegalArgumentException rather than RuntimeException. Callers
                // that catch by type see a different exception here than from the other guarded
                // branches.
                if(injected !is ChoosePlanScreen) {
                    throw IllegalArgumentException(("Cannot inject a " + "ChoosePlanView" + " from class ") + injected::class)
                }

                var screen: ChoosePlanScreen = injected
                var premiumPlanActivity: PremiumPlanActivity = activityComponent.activity as PremiumPlanActivity
                var billingClientWrapper: BillingClientWrapper = activityComponent.billingClientWrapperProvider.get() as BillingClientWrapper
                var browserUtil: BrowserUtil = activityComponent.browserUtilProvider.get() as BrowserUtil
                var snackbarUtil: SnackbarUtil = activityComponent.snackbarUtilProvider.get() as SnackbarUtil
                // Comes from the fragment component's provider, so it may be shared with other
                // bindings in the same fragment scope rather than rebuilt.
                var choosePlanController: ChoosePlanController = fragmentComponent.choosePlanControllerProvider.get() as ChoosePlanController
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                var examStore: ExamStore = applicationComponent.examStoreProvider.get() as ExamStore
                var resources: Resources = applicationComponent.resourcesProvider.get() as Resources
                PremiumPlanPresenter(screen, premiumPlanActivity, billingClientWrapper, browserUtil, snackbarUtil, choosePlanController, analyticsTracker, examStore, resources)
            }
            11 -> {
                // Uses the activity's FragmentManager, not a child manager of the fragment. The
                // sheets it shows are therefore owned by the activity.
                var fragmentManager: FragmentManager = ActivityComponent.fragmentManager(activityComponent)
                var billingClientWrapper: BillingClientWrapper = activityComponent.billingClientWrapperProvider.get() as BillingClientWrapper
                var snackbarUtil: SnackbarUtil = activityComponent.snackbarUtilProvider.get() as SnackbarUtil
                var resources: Resources = applicationComponent.resourcesProvider.get() as Resources
                ChoosePlanController(fragmentManager, billingClientWrapper, snackbarUtil, resources)
            }
            12 -> {
                // Reading the module's class makes this branch throw NullPointerException if the
                // module reference is null. Nothing else in the branch uses the module.
                fragmentComponent.verificationFailedModule.javaClass
                var fragment: VerificationFailedFragment = fragmentComponent.fragment as VerificationFailedFragment
                var billingClientWrapper: BillingClientWrapper = activityComponent.billingClientWrapperProvider.get() as BillingClientWrapper
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                var userRepository: UserRepository = activityComponent.userRepositoryProvider.get() as UserRepository
                VerificationFailedPresenter(fragment, billingClientWrapper, analyticsTracker, userRepository)
            }
            13 -> {
                var fragment: DashboardFragment = fragmentComponent.fragment as DashboardFragment
                var browserUtil: BrowserUtil = activityComponent.browserUtilProvider.get() as BrowserUtil
                DashboardPresenter(fragment, browserUtil)
            }
            14 -> {
                var fragment: QuizResultsFragment = fragmentComponent.fragment as QuizResultsFragment
                var quizResultsActivity: QuizResultsActivity = activityComponent.activity as QuizResultsActivity
                var quizHistoryStore: QuizHistoryStore = activityComponent.quizHistoryStoreProvider.get() as QuizHistoryStore
                // The launcher comes from the fragment-scope provider, so it matches the one the
                // branch with id 15 builds for this fragment component.
                var ralroTecLauncher: RalroTecLauncher = fragmentComponent.ralroTecLauncherProvider.get() as RalroTecLauncher
                QuizResultsPresenter(fragment, quizResultsActivity, quizHistoryStore, ralroTecLauncher)
            }
            15 -> {
                // Like the ChoosePlanController branch, this launcher is tied to the activity's
                // FragmentManager.
                var fragmentManager: FragmentManager = ActivityComponent.fragmentManager(activityComponent)
                RalroTecLauncher(fragmentManager)
            }
            16 -> {
                var fragment: ReviewFragment = fragmentComponent.fragment as ReviewFragment
                var reviewActivity: ReviewActivity = activityComponent.activity as ReviewActivity
                // The presenter and the exam settings binding both take this controller from the
                // same fragment-scope provider.
                var filterSheetController: FilterSheetController = fragmentComponent.filterSheetControllerProvider.get() as FilterSheetController
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                ReviewPresenter(fragment, reviewActivity, filterSheetController, analyticsTracker)
            }
            17 -> {
                var fragmentManager: FragmentManager = ActivityComponent.fragmentManager(activityComponent)
                FilterSheetController(fragmentManager)
            }
            18 -> {
                // Touches the module only to fail early if the reference is null. The value is not
                // used.
                fragmentComponent.filterSheetModule.javaClass
                var fragment: FilterBottomSheetFragment = fragmentComponent.fragment as FilterBottomSheetFragment
                var userRepository: UserRepository = activityComponent.userRepositoryProvider.get() as UserRepository
                FilterBottomSheetPresenter(fragment, userRepository)
            }
            19 -> {
                var fragment: SettingsTabFragment = fragmentComponent.fragment as SettingsTabFragment
                var settingsTabActivity: SettingsTabActivity = activityComponent.activity as SettingsTabActivity
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                var browserUtil: BrowserUtil = activityComponent.browserUtilProvider.get() as BrowserUtil
                var choosePlanController: ChoosePlanController = fragmentComponent.choosePlanControllerProvider.get() as ChoosePlanController
                var examSwitcher: ExamSwitcher = activityComponent.examSwitcherProvider.get() as ExamSwitcher
                SettingsTabPresenter(fragment, settingsTabActivity, analyticsTracker, browserUtil, choosePlanController, examSwitcher)
            }
            20 -> {
                SettingsTabListAdapter()
            }
            21 -> {
                var fragment: AccountDetailsFragment = fragmentComponent.fragment as AccountDetailsFragment
                var navigator: AccountDetailsNavigator = activityComponent.activity as AccountDetailsNavigator
                var snackbarUtil: SnackbarUtil = activityComponent.snackbarUtilProvider.get() as SnackbarUtil
                var browserUtil: BrowserUtil = activityComponent.browserUtilProvider.get() as BrowserUtil
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                var resources: Resources = applicationComponent.resourcesProvider.get() as Resources
                var userRepository: UserRepository = activityComponent.userRepositoryProvider.get() as UserRepository
                AccountDetailsPresenter(fragment, navigator, snackbarUtil, browserUtil, analyticsTracker, resources, userRepository)
            }
            22 -> {
                var fragment: AppPreferencesFragment = fragmentComponent.fragment as AppPreferencesFragment
                var appPreferencesActivity: AppPreferencesActivity = activityComponent.activity as AppPreferencesActivity
                var userRepository: UserRepository = activityComponent.userRepositoryProvider.get() as UserRepository
                AppPreferencesBindings(fragment, appPreferencesActivity, userRepository)
            }
            23 -> {
                // Null check on the module through its class. The binder is built only from the
                // dependencies listed below.
                fragmentComponent.cyleBexModule.javaClass
                var fragment: CyleBexFragment = fragmentComponent.fragment as CyleBexFragment
                var navigator: CyleBexNavigator = activityComponent.activity as CyleBexNavigator
                var snackbarUtil: SnackbarUtil = activityComponent.snackbarUtilProvider.get() as SnackbarUtil
                var userRepository: UserRepository = activityComponent.userRepositoryProvider.get() as UserRepository
                var datePickerDialogHelper: DatePickerDialogHelper = activityComponent.datePickerDialogHelperProvider.get() as DatePickerDialogHelper
                var filterSheetController: FilterSheetController = fragmentComponent.filterSheetControllerProvider.get() as FilterSheetController
                var licenseCodeSheetUtil: LicenseCodeSheetUtil = activityComponent.licenseCodeSheetUtilProvider.get() as LicenseCodeSheetUtil
                var examSwitcher: ExamSwitcher = activityComponent.examSwitcherProvider.get() as ExamSwitcher
                var browserUtil: BrowserUtil = activityComponent.browserUtilProvider.get() as BrowserUtil
                var resources: Resources = applicationComponent.resourcesProvider.get() as Resources
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                CyleBexBinder(fragment, navigator, snackbarUtil, userRepository, datePickerDialogHelper, filterSheetController, licenseCodeSheetUtil, examSwitcher, browserUtil, resources, analyticsTracker)
            }
            24 -> {
                var fragment: LicenseCodeFragment = fragmentComponent.fragment as LicenseCodeFragment
                var userRepository: UserRepository = activityComponent.userRepositoryProvider.get() as UserRepository
                LicensePresenter(fragment, userRepository)
            }
            26 -> {
                // Fails early if the switch-exam module is missing. The screen is then cast from
                // the fragment, so it must implement SwitchExamScreen.
                fragmentComponent.switchExamModule.javaClass
                var screen: SwitchExamScreen = fragmentComponent.fragment as SwitchExamScreen
                var studyDataRepository: StudyDataRepository = activityComponent.studyDataRepositoryProvider.get() as StudyDataRepository
                var userRepository: UserRepository = activityComponent.userRepositoryProvider.get() as UserRepository
                var snackbarUtil: SnackbarUtil = activityComponent.snackbarUtilProvider.get() as SnackbarUtil
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                var resources: Resources = applicationComponent.resourcesProvider.get() as Resources
                StudyStatePresenter(screen, studyDataRepository, userRepository, snackbarUtil, analyticsTracker, resources)
            }
            27 -> {
                var fragment: UpdatePasswordFragment = fragmentComponent.fragment as UpdatePasswordFragment
                var navigator: UpdatePasswordNavigator = activityComponent.activity as UpdatePasswordNavigator
                var snackbarUtil: SnackbarUtil = activityComponent.snackbarUtilProvider.get() as SnackbarUtil
                var resources: Resources = applicationComponent.resourcesProvider.get() as Resources
                var userRepository: UserRepository = activityComponent.userRepositoryProvider.get() as UserRepository
                UpdatePasswordBinder(fragment, navigator, snackbarUtil, resources, userRepository)
            }
            28 -> {
                var fragment: StatsFragment = fragmentComponent.fragment as StatsFragment
                var statsTabActivity: StatsTabActivity = activityComponent.activity as StatsTabActivity
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                var resources: Resources = applicationComponent.resourcesProvider.get() as Resources
                var datePickerDialogHelper: DatePickerDialogHelper = activityComponent.datePickerDialogHelperProvider.get() as DatePickerDialogHelper
                var snackbarUtil: SnackbarUtil = activityComponent.snackbarUtilProvider.get() as SnackbarUtil
                // The activity-scoped helpers here are the cached instances held by
                // ActivityComponent, so this presenter shares them with every other fragment in
                // the activity.
                var choosePlanController: ChoosePlanController = fragmentComponent.choosePlanControllerProvider.get() as ChoosePlanController
                var browserUtil: BrowserUtil = activityComponent.browserUtilProvider.get() as BrowserUtil
                StatsTabPresenter(fragment, statsTabActivity, analyticsTracker, resources, datePickerDialogHelper, snackbarUtil, choosePlanController, browserUtil)
            }
            29 -> {
                var fragment: HomeFragment = fragmentComponent.fragment as HomeFragment
                var homeActivity: HomeActivity = activityComponent.activity as HomeActivity
                var ralroTecLauncher: RalroTecLauncher = fragmentComponent.ralroTecLauncherProvider.get() as RalroTecLauncher
                var choosePlanController: ChoosePlanController = fragmentComponent.choosePlanControllerProvider.get() as ChoosePlanController
                var snackbarUtil: SnackbarUtil = activityComponent.snackbarUtilProvider.get() as SnackbarUtil
                var quizHistoryStore: QuizHistoryStore = activityComponent.quizHistoryStoreProvider.get() as QuizHistoryStore
                var eventLogger: EventLogger = applicationComponent.eventLoggerProvider.get() as EventLogger
                var resources: Resources = applicationComponent.resourcesProvider.get() as Resources
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                var referralLabelReporter: ReferralLabelReporter = applicationComponent.referralLabelReporterProvider.get() as ReferralLabelReporter
                var browserUtil: BrowserUtil = activityComponent.browserUtilProvider.get() as BrowserUtil
                // This binding takes the most dependencies, mixing fragment-scoped launcher and
                // controller, activity-scoped cached helpers and application-level services.
                // Argument order must match the constructor exactly, since several parameters
                // share no type checks beyond the casts above.
                StudyPresenter(fragment, homeActivity, ralroTecLauncher, choosePlanController, snackbarUtil, quizHistoryStore, eventLogger, resources, analyticsTracker, referralLabelReporter, browserUtil)
            }
            30 -> {
                var fragment: QuizSettingsFragment = fragmentComponent.fragment as QuizSettingsFragment
                QuizSettingsPresenter(fragment)
            }
            31 -> {
                var fragment: TakeQuizFragment = fragmentComponent.fragment as TakeQuizFragment
                var navigator: QuizNavigator = activityComponent.activity as QuizNavigator
                var snackbarUtil: SnackbarUtil = activityComponent.snackbarUtilProvider.get() as SnackbarUtil
                var choosePlanController: ChoosePlanController = fragmentComponent.choosePlanControllerProvider.get() as ChoosePlanController
                var resources: Resources = applicationComponent.resourcesProvider.get() as Resources
                var analyticsTracker: AnalyticsTracker = applicationComponent.analyticsTrackerProvider.get() as AnalyticsTracker
                TakeQuizPresenter(fragment, navigator, snackbarUtil, choosePlanController, resources, analyticsTracker)
            }
            else -> throw AssertionError(id)
        }
    }
}
