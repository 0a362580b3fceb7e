/*
 * Two small holders, each keeping a root and its children, all typed as View. They have no inflate
 * or bind, so whoever builds them passes the views in, and getRoot returns that root.
 */
package app.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** TextWithCaret's views (layout checkmark): the caret icon and the text beside it. */
class TextWithCaretBinding(private val rootView: View, val caret: View, val text: View) : ViewBinding {
    override fun getRoot() = rootView
}

/** TextWithCaretToggle's view (layout expandable_text_with_caret): its TextWithCaret. */
class ExpandableTextWithCaretBinding(private val rootView: View, val textWithCaret: View) : ViewBinding {
    override fun getRoot() = rootView
}
