/*
 * Gives the switch-exam sheet typed access to its header, controls, the exam and version lists,
 * and its shadow, loading and next views. inflate builds the layout, gathers the three header
 * views into a Header first, then passes the rest by their switch_exam ids. Header is a plain
 * holder, not a ViewBinding, so it has no getRoot of its own.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.cyriro.android.widget.PPLoadingButton

/** The switch-exam sheet's views (layout fragment_switch_exam); header is its title row. */
class SwitchExamBinding(
    private val rootView: View,
    val header: Header,
    val resumeButton: View,
    val back: View,
    val examList: RecyclerView,
    val versionList: RecyclerView,
    val overlay: View,
    val emptyView: View,
    val loadingState: View,
    val loadingButton: PPLoadingButton
) : ViewBinding {
    override fun getRoot() = rootView

    /** The header row: its icon and its title. */
    class Header(val root: View, val icon: ImageView, val title: TextView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SwitchExamBinding {
            val root = inflater.inflate(R.layout.fragment_switch_exam, parent, attachToParent)
            return SwitchExamBinding(root,
                Header(root.findViewById(R.id.switch_exam_header), root.findViewById(R.id.switch_exam_header_icon), root.findViewById(R.id.switch_exam_header_title)),
                root.findViewById(R.id.switch_exam_close), root.findViewById(R.id.switch_exam_back),
                root.findViewById(R.id.switch_exam_list), root.findViewById(R.id.switch_exam_version_list),
                root.findViewById(R.id.switch_exam_top_shadow), root.findViewById(R.id.switch_exam_bottom_shadow),
                root.findViewById(R.id.switch_exam_loading), root.findViewById(R.id.switch_exam_next))
        }
    }
}
