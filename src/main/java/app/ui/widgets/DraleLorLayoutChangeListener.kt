package app.ui.widgets

import android.view.View
import android.widget.ScrollView
import app.dralelor.DraleLorDetailsViewHolder
import app.dralelor.DraleLorIntroViewHolder
import app.dralelor.SelectDraleLorViewHolder

/**
 * The mock exam setup pages' branches (kinds 8, 9 and 10) of the R8-merged LayoutChangeListener.kt,
 * moved here verbatim; the rest of that file (other screens' kinds) stays out of the build.
 */
public class LayoutChangeListener(public val type: Int, public val owner: Any) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when(type) {
            8 -> {
                val detailsViewHolder = owner as DraleLorDetailsViewHolder
                val viewBinding = detailsViewHolder.binding
                (viewBinding.shadowView as View).alpha = if ((viewBinding.scrollView as ScrollView).scrollY == 0) 0.0f else 1.0f
            }
            9 -> {
                val selectViewHolder = owner as SelectDraleLorViewHolder
                val viewBinding = selectViewHolder.binding
                (viewBinding.shadowView as View).alpha = if ((viewBinding.scrollView as ScrollView).scrollY == 0) 0.0f else 1.0f
            }
            10 -> {
                val introViewHolder = owner as DraleLorIntroViewHolder
                val viewBinding = introViewHolder.binding
                (viewBinding.shadowView as View).alpha = if ((viewBinding.scrollView as ScrollView).scrollY == 0) 0.0f else 1.0f
            }
        }
    }
}
