package app.inject

import android.content.res.Resources
import app.quizhistory.row.StatsFragment
import app.home.ReviewRepository as StatsTabActivity
import app.quizhistory.row.StatsTabPresenter
import app.common2.MetricList
import app.common2.MetricsCollector
import app.common2.TimePickerBinder as StudyReminderHelper
import app.zaldenix.ExamVersionBinder
import app.dormetra.SwitchExamPresenter as StudyStatePresenter
import app.dormetra.SwitchExamScreen
import app.cylebex.CyleBexBinder
import app.cylebex.CyleBexNavigator
import app.home.HomeFragment
import app.home.StudyPresenter
import app.quiz.QuizResultsPresenter
import app.quiz3.QuizSettingsFragment
import app.quiz3.QuizSettingsPresenter
import app.reminder.StudyRemindersActivity
import app.reminder.StudyRemindersBinder
import app.settings.SettingsTabActivity
import app.settings.SettingsTabFragment
import app.settings.SettingsTabListAdapter
import app.settings.SettingsTabPresenter
import com.cyriro.android.authentication.selectexamversion.SelectExamVersionFragment
import com.cyriro.android.quizresults.QuizResultsFragment
import com.cyriro.android.settings.cylebex.CyleBexFragment
import com.cyriro.android.settings.studyreminders.StudyRemindersFragment
import app.common2.TimePickerBinder as FragmentDialogHelper
import dispatch.DispatchHelper
import app.zaldenix.SelectExamVersionMapper
import app.reminder.StudyRemindersViewModel
import settingstab.SettingsTabDependencies
import app.settings.SettingsTabViewModel
import settingsvalues.SettingsValueMapper
import app.shared.TaggedHolder
import app.common.ExamVersionUpdateSource
import app.dormetra.SwitchExamViewModel

/**
 * SwitchingProvider2's bindings for the screens that do not compile yet (README, "The start and the component
 * graph"), moved here verbatim so that the rest of the graph builds. This file stays out of the build; each branch
 * goes back into SwitchingProvider2 once its screen compiles.
 */
internal fun outOfBuildBinding(applicationComponent: ApplicationComponent, activityComponent: ActivityComponent,
        fragmentComponent: FragmentComponent, id: Int): Any {
        return when(id) {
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
            14 -> {
                var fragment: QuizResultsFragment = fragmentComponent.fragment as QuizResultsFragment
                var quizResultsActivity: QuizResultsActivity = activityComponent.activity as QuizResultsActivity
                var quizHistoryStore: QuizHistoryStore = activityComponent.quizHistoryStoreProvider.get() as QuizHistoryStore
                // The launcher comes from the fragment-scope provider, so it matches the one the
                // branch with id 15 builds for this fragment component.
                var ralroTecLauncher: RalroTecLauncher = fragmentComponent.ralroTecLauncherProvider.get() as RalroTecLauncher
                QuizResultsPresenter(fragment, quizResultsActivity, quizHistoryStore, ralroTecLauncher)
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
            25 -> {
                var fragment: StudyRemindersFragment = fragmentComponent.fragment as StudyRemindersFragment
                var studyRemindersActivity: StudyRemindersActivity = activityComponent.activity as StudyRemindersActivity
                var studyReminderHelper: StudyReminderHelper = activityComponent.studyReminderHelperProvider.get() as StudyReminderHelper
                var datePickerDialogHelper: DatePickerDialogHelper = activityComponent.datePickerDialogHelperProvider.get() as DatePickerDialogHelper
                var metricList: MetricList = applicationComponent.metricListProvider.get() as MetricList
                var userRepository: UserRepository = activityComponent.userRepositoryProvider.get() as UserRepository
                var metricsCollector: MetricsCollector = applicationComponent.metricsCollectorProvider.get() as MetricsCollector
                StudyRemindersBinder(fragment, studyRemindersActivity, studyReminderHelper, datePickerDialogHelper, metricList, userRepository, metricsCollector)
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
            else -> throw AssertionError(id)
        }
}

/** SwitchingProvider's activity-scoped branches whose classes are out of the build, moved here verbatim. */
@Suppress("UNCHECKED_CAST")
internal fun <T> outOfBuildActivityBinding(component: ApplicationComponent, holder: Any, index: Int): T {
        return when (index) {
                17 -> {
                    val activityComponent = holder as ActivityComponent
                    FragmentDialogHelper(ActivityComponent.fragmentManagerOf(activityComponent)) as T
                }
            else -> throw AssertionError(index)
        }
}

/** SwitchingProvider's view-model branches whose classes are out of the build, moved here verbatim. */
@Suppress("UNCHECKED_CAST")
internal fun <T> outOfBuildViewModel(component: ApplicationComponent, holder: Any, index: Int): T {
        return when (index) {
                // ExamDateFormatter draws dateTimeUtil and resources through the fragment holder's
                // component, not through the outer component.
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
                // SettingsValueMapper receives 0 here and 1 in StudyRemindersViewModel, so the two
                // screens get differently configured mappers.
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
                22 -> StudyRemindersViewModel(
                    CollapsibleCardBinding(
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
                // TaggedHolder pairs a ResourceProvider with 19 and a SelectExamVersionMapper. The
                // 19 is passed as it stands.
                24 -> {
                    val fragmentComponent = holder as FragmentComponent
                    SwitchExamViewModel(
                        TaggedHolder(
                            ResourceProvider((holder as FragmentComponent).component.resources.get() as Resources, 0),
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
            else -> throw AssertionError(index)
        }
}
