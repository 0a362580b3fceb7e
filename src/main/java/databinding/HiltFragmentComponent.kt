/*
 * Inflates the onboarding choose-plan layout unattached and collects its views by id into a typed
 * holder that the screen reads through its properties. getRoot returns the inflated root, which
 * the caller must attach.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.chooseplan.viewmodel.ExpandToggleButton
import com.cyriro.android.R
import com.cyriro.android.widget.PPLoadingButton
import com.google.android.material.appbar.MaterialToolbar

/** The onboarding choose-plan screen's views (layout fragment_onboarding_choose_plan). */
class HiltFragmentComponent(
    private val rootView: View,
    val appBar: View,
    val toolbar: MaterialToolbar,
    val upgradeGroup: Group,
    val questionCountCalloutText: TextView,
    val toggleComparisonTable: ExpandToggleButton,
    val comparisonGroup: Group,
    val comparisonRecycler: RecyclerView,
    val planRecycler: RecyclerView,
    val purchasePremium: PPLoadingButton,
    val tryFree: Button,
    val terms: TextView,
    val privacyPolicy: TextView,
    val scrollView: NestedScrollView,
    val shadow: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): HiltFragmentComponent {
            // Not attached here; whoever inflates it must add the root to a parent.
            val root = inflater.inflate(R.layout.fragment_onboarding_choose_plan, parent, false)
            // Arguments must follow the constructor's order, and several share a type, so a swap
            // would still compile. For example, comparison_table goes to comparisonRecycler and
            // plan_list to planRecycler, both RecyclerViews. scroll_shadow goes to shadow.
            return HiltFragmentComponent(
                root, root.findViewById(R.id.app_bar), root.findViewById(R.id.toolbar),
                root.findViewById(R.id.upgrade_group), root.findViewById(R.id.question_count_callout),
                root.findViewById(R.id.toggle_comparison_table), root.findViewById(R.id.comparison_group),
                root.findViewById(R.id.comparison_table), root.findViewById(R.id.plan_list),
                root.findViewById(R.id.purchase_premium), root.findViewById(R.id.try_free),
                root.findViewById(R.id.terms), root.findViewById(R.id.privacy_policy),
                root.findViewById(R.id.scroll_view), root.findViewById(R.id.scroll_shadow),
            )
        }
    }
}
