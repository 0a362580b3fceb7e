/*
 * Inflates the dashboard layout unattached and keeps its root, the ViewPager2 of tab pages and the
 * TabLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.cyriro.android.R
import com.google.android.material.tabs.TabLayout

/** The dashboard's views (layout fragment_dashboard): the tab pages and their tabs. */
class HiltFragmentComponentM(
    private val rootView: View,
    val pager: ViewPager2,
    val tabs: TabLayout
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): HiltFragmentComponentM {
            val root = inflater.inflate(R.layout.fragment_dashboard, parent, false)
            // pager is the view DashboardNavigator moves; a missing id throws here, as the
            // parameters are non-null.
            return HiltFragmentComponentM(root, root.findViewById(R.id.pager), root.findViewById(R.id.tabs))
        }
    }
}
