/*
 * Holds the legacy-access screen's views so a screen can reach them without looking them up again.
 * The companion's inflate builds the view tree once, finds each child by id on that tree and
 * passes them in constructor order; the binding only hands them back afterwards.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** The legacy-access screen's views (layout fragment_legacy_purchase). */
class LegacyPurchaseBinding(
    private val rootView: View,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar,
    val titleText: TextView,
    val subtitleText: TextView,
    val descriptionText: TextView,
    val detailsText: TextView,
    val footnoteText: TextView,
    val next: Button
) : ViewBinding {
    /**
     * Returns the view that inflate received from LayoutInflater, which is the parent rather than
     * the inflated layout when attachToParent was true.
     */
    override fun getRoot() = rootView

    companion object {
        /**
         * Lets Java callers call inflate on the class itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LegacyPurchaseBinding {
            // With attachToParent true, LayoutInflater returns the parent, so the id lookups below
            // then search the whole parent tree.
            val root = inflater.inflate(R.layout.fragment_legacy_purchase, parent, attachToParent)
            // Each lookup's view type is inferred from its constructor slot, so the arguments must
            // stay in constructor order: app bar, toolbar, the five texts, then the next button.
            return LegacyPurchaseBinding(root, root.findViewById(R.id.app_bar), root.findViewById(R.id.toolbar),
                root.findViewById(R.id.title_text), root.findViewById(R.id.subtitle_text),
                root.findViewById(R.id.description_text), root.findViewById(R.id.details_text),
                root.findViewById(R.id.footnote_text), root.findViewById(R.id.next))
        }
    }
}
