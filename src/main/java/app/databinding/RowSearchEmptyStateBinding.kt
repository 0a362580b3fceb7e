/*
 * Holds the empty-search row's linear layout and its title. There is no inflate or bind, so
 * whoever builds it supplies both views.
 */
package app.databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The row that says a search matched nothing (layout row_search_empty_state). */
class RowSearchEmptyStateBinding(private val rootView: LinearLayout, val titleText: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
