package app.inject

import android.content.res.Resources
import app.quizhistory.row.StatsFragment
import app.home.ReviewRepository as StatsTabActivity
import app.quizhistory.row.StatsTabPresenter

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
            else -> throw AssertionError(id)
        }
}


/** SwitchingProvider's view-model branches whose classes are out of the build, moved here verbatim. */
@Suppress("UNCHECKED_CAST")
internal fun <T> outOfBuildViewModel(component: ApplicationComponent, holder: Any, index: Int): T {
        return when (index) {
            else -> throw AssertionError(index)
        }
}
