/*
 * Gives the pager one page per DashboardTab and builds each page's fragment from the tab's class
 * name through the fragment manager's factory.
 */
package dashboardtabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The dashboard's pages: one fragment per tab, made by the fragment manager's factory. */
class DashboardPagerAdapter(private val fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = DashboardTab.values().size

    override fun createFragment(position: Int): Fragment {
        // Position 2 is ANALYTICS, so the factory gets StatsFragment's class name.
        val tab = DashboardTab.values()[position]
        return fragmentManager.fragmentFactory.instantiate(javaClass.classLoader!!, tab.fragmentClassName)
    }
}
