/*
 * Holds a row's root, eight views typed as Any and an Int kind, and exposes only the root through
 * ViewBinding.
 */
package views

import android.view.View
import androidx.viewbinding.ViewBinding

/** A row's root and eight of its views, in the order the adapter reads them (see layouts.RowBindings). */
class EightViewBinding(
    private val rootView: View, val first: Any, val second: Any, val third: Any, val fourth: Any,
    val fifth: Any, val sixth: Any, val seventh: Any, val eighth: Any, val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
