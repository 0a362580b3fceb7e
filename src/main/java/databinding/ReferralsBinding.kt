/*
 * Holds the referrals screen's views: the scrolling content and its shadow, the code and link
 * texts, the terms, and the share and copy-link loading buttons. inflate builds the layout once,
 * finds each child by id and passes them in constructor order.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.cyriro.android.widget.PPLoadingButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** The referrals screen's views (layout fragment_referrals). */
class ReferralsBinding(
    private val rootView: View,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar,
    val scrollView: NestedScrollView,
    val shadow: View,
    val codeLabel: TextView,
    val linkText: TextView,
    val terms: View,
    val shareButton: PPLoadingButton,
    val copyLinkButton: PPLoadingButton
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReferralsBinding {
            // With attachToParent true, LayoutInflater returns the parent, so root and every
            // lookup below belong to the parent.
            val root = inflater.inflate(R.layout.fragment_referrals, parent, attachToParent)
            // The argument order must match the constructor, because each findViewById takes its
            // view type from the parameter it fills; swapping the share and copy-link ids would
            // still compile.
            return ReferralsBinding(root, root.findViewById(R.id.app_bar), root.findViewById(R.id.toolbar),
                root.findViewById(R.id.scrollView), root.findViewById(R.id.shadow), root.findViewById(R.id.codeLabel),
                root.findViewById(R.id.linkText), root.findViewById(R.id.terms), root.findViewById(R.id.shareButton),
                root.findViewById(R.id.copyLinkButton))
        }
    }
}
