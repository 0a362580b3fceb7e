/*
 * Inflates a section header whose layout root is a single TextView and wraps it as a view binding.
 */
package listheader

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R

/** A list's section header (layout list_section_header). */
class ListSectionHeaderBinding(private val rootView: TextView) : ViewBinding {
    override fun getRoot(): TextView = rootView

    companion object {
        /**
         * The view is not attached to the parent, so the list adds it itself; the cast fails if
         * the layout's root is not a TextView.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            ListSectionHeaderBinding(inflater.inflate(R.layout.list_section_header, parent, false) as TextView)
    }
}
