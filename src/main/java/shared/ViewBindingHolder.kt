/*
 * Only getRoot comes from ViewBinding; the text view is exposed as its own field.
 */
package shared

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The launch activity's views (layout activity_launch); kind only records which layout it binds. */
class ViewBindingHolder(private val rootView: View, val kind: Int, val textView: TextView) : ViewBinding {
    override fun getRoot() = rootView
}
