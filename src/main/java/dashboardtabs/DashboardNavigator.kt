/*
 * Sets the dashboard pager's page to the tab's ordinal, so DashboardTab's order must match the
 * page order.
 */
package dashboardtabs

import com.cyriro.android.dashboard.DashboardFragment

/** Moves the dashboard's pager to a tab. */
class DashboardNavigator(private val fragment: DashboardFragment) {

    fun setPagerPosition(tab: DashboardTab) {
        // At once: a dashboard that a link has just opened has no laid-out pages to scroll through yet.
        fragment.binding.pager.setCurrentItem(tab.ordinal, false)
    }
}
