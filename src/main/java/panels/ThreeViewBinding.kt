/*
 * A plain holder: getRoot returns the given root, and the adapter casts the three views itself.
 */
package panels

import android.view.View
import androidx.viewbinding.ViewBinding

/** A row section's root and three of its views, in the order the adapter reads them (see layouts.RowBindings). */
class ThreeViewBinding(private val rootView: View, val first: Any, val second: Any, val third: Any, val kind: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}
