/*
 * Carries the already-found views of one exam row so an adapter can fill them without lookups;
 * getRoot hands back the FrameLayout that holds them all.
 */
package bindings

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.widget.BorderedCardView
import labels.LabelBinding

/** The views of one select-exam exam row (layout item_select_exam_row); [kind] is the binding's kind id. */
class RowBinding(
    private val rootView: FrameLayout,
    val border: View,
    val card: BorderedCardView,
    val name: TextView,
    val descriptiveName: TextView,
    val premiumLabel: LabelBinding,
    val subjects: TextView,
    val kind: Int
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
