/*
 * Gives the paywall sheet typed access to its groups, lists, buttons, legal links and scroll
 * parts. inflate builds the layout and then looks up all fifteen views by id in one pass. The
 * binding only stores references; showing, hiding and filling the views is left to its users.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.cyriro.android.widget.PPLoadingButton

/** The paywall sheet's views (layout fragment_paywall). */
class FragmentPaywallBinding(
    private val rootView: View,
    val appBar: View,
    val upgradeGroup: Group,
    val questionCountCallout: TextView,
    val toggleComparisonTable: ToggleButton,
    val comparisonGroup: Group,
    val comparisonTable: RecyclerView,
    val planList: RecyclerView,
    val purchasePremium: PPLoadingButton,
    val tryFree: Button,
    val close: View,
    val terms: TextView,
    val privacyPolicy: TextView,
    val scrollView: NestedScrollView,
    val footer: View,
    val scrollShadow: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPaywallBinding {
            val root = inflater.inflate(R.layout.fragment_paywall, parent, attachToParent)
            // Arguments are positional and must follow the constructor's order exactly. Many of
            // them share a type (TextView, RecyclerView, Group or plain View), so swapping two ids
            // would still compile and bind the wrong views.
            return FragmentPaywallBinding(
                root, root.findViewById(R.id.app_bar), root.findViewById(R.id.upgrade_group),
                root.findViewById(R.id.question_count_callout), root.findViewById(R.id.toggle_comparison_table),
                root.findViewById(R.id.comparison_group), root.findViewById(R.id.comparison_table),
                root.findViewById(R.id.plan_list), root.findViewById(R.id.purchase_premium),
                root.findViewById(R.id.try_free), root.findViewById(R.id.close), root.findViewById(R.id.terms),
                root.findViewById(R.id.privacy_policy), root.findViewById(R.id.scroll_view),
                root.findViewById(R.id.footer), root.findViewById(R.id.scroll_shadow),
            )
        }
    }
}
