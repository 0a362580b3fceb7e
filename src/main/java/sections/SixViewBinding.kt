/*
 * Only getRoot comes from ViewBinding; the six views are typed Any, so each reader casts them to
 * their classes.
 */
package sections

import android.view.View
import androidx.viewbinding.ViewBinding

/** A row section's root and six of its views, in the order the adapter reads them (see layouts.RowBindings). */
class SixViewBinding(
    private val rootView: View, val first: Any, val second: Any, val third: Any, val fourth: Any, val fifth: Any, val sixth: Any, val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
