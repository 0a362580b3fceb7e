/*
 * Gives the Level Up info page typed access to its scroll view and the shadows at its top and
 * bottom edges, all found by id when inflate builds the page.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R

/** The Level Up setup's "what to expect" page (layout page_level_up_info). */
class LevelUpInfoBinding(
    private val rootView: View,
    val scrollView: NestedScrollView,
    val shadowTop: View,
    val shadowBottom: View
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LevelUpInfoBinding {
            val root = inflater.inflate(R.layout.page_level_up_info, parent, attachToParent)
            // The shadow ids are the same ones the subject page uses. Each lookup searches only
            // the tree under root, which is this page's own layout when it is inflated unattached.
            return LevelUpInfoBinding(root, root.findViewById(R.id.level_up_page_scroll),
                root.findViewById(R.id.level_up_page_shadow_top), root.findViewById(R.id.level_up_page_shadow_bottom))
        }
    }
}
