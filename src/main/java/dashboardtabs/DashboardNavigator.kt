package dashboardtabs

import com.cyriro.android.dashboard.DashboardFragment

/** Moves the dashboard's pager to a tab. */
class DashboardNavigator(private val fragment: DashboardFragment) {

    fun setPagerPosition(tab: DashboardTab) {
        fragment.binding.pager.currentItem = tab.ordinal
    }
}
