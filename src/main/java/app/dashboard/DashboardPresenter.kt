/*
 * Pairs the dashboard fragment with a tab navigator built from it and a browser helper.
 */
package app.dashboard

import app.common2.BrowserUtil
import com.cyriro.android.dashboard.DashboardFragment
import dashboardtabs.DashboardNavigator
import deeplinks.DeepLinkHost

/** The dashboard's tab switching, and the activity's router for the deep links it doesn't handle. */
class DashboardPresenter(val view: DashboardFragment, val browserUtil: BrowserUtil) {

    val navigator = DashboardNavigator(view)

    /**
     * Casts the fragment's activity on each read, and throws unless the fragment is attached to a
     * DeepLinkHost activity.
     */
    val deepLinks: DeepLinkHost
        get() = view.requireActivity() as DeepLinkHost
}
