/*
 * getRoot is typed LinearLayout, so callers can use it as one without casting.
 */
package ui

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/** Binding of a layout whose only bound view is its LinearLayout root; [layout] names the layout. */
class SimpleRootBinding(val layout: Int, private val rootView: LinearLayout) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView
}
