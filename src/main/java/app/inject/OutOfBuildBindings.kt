package app.inject

import android.content.res.Resources
import app.common2.MetricList
import app.common2.MetricsCollector
import app.reminder.StudyRemindersActivity
import app.reminder.StudyRemindersBinder
import com.cyriro.android.settings.studyreminders.StudyRemindersFragment
import app.reminder.StudyRemindersViewModel

/**
 * SwitchingProvider2's bindings for the screens that do not compile yet (study reminders) (README, "The start and the component
 * graph"), moved here verbatim so that the rest of the graph builds. This file stays out of the build; each branch
 * goes back into SwitchingProvider2 once its screen compiles.
 */
internal fun outOfBuildBinding(applicationComponent: ApplicationComponent, activityComponent: ActivityComponent,
        fragmentComponent: FragmentComponent, id: Int): Any {
        return when(id) {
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
            else -> throw AssertionError(id)
        }
}


/** SwitchingProvider's view-model branches whose classes are out of the build, moved here verbatim. */
@Suppress("UNCHECKED_CAST")
internal fun <T> outOfBuildViewModel(component: ApplicationComponent, holder: Any, index: Int): T {
        return when (index) {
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
            else -> throw AssertionError(index)
        }
}
