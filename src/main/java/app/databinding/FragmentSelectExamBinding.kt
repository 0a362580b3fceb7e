/*
 * Gives the select-exam screen typed access to its app bar and list. inflate builds the layout and
 * finds both by id. A missing id or a view of another type makes inflate throw rather than return
 * a half-built binding.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.google.android.material.appbar.AppBarLayout

/** The select-exam screen's views (layout fragment_select_exam). */
class FragmentSelectExamBinding(
    private val rootView: View,
    val appBar: AppBarLayout,
    val recyclerView: RecyclerView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSelectExamBinding {
            val root = inflater.inflate(R.layout.fragment_select_exam, parent, attachToParent)
            return FragmentSelectExamBinding(root, root.findViewById(R.id.app_bar), root.findViewById(R.id.recycler_view))
        }
    }
}
