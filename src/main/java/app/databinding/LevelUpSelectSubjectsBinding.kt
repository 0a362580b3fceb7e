/*
 * Gives the Level Up subject page typed access to its subject list and its top and bottom shadows.
 * inflate builds the page and finds the three views by id under the returned root.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R

/** The Level Up setup's subject page (layout page_level_up_select_subjects). */
class LevelUpSelectSubjectsBinding(
    private val rootView: View,
    val recyclerView: RecyclerView,
    val shadowTop: View,
    val shadowBottom: View
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LevelUpSelectSubjectsBinding {
            val root = inflater.inflate(R.layout.page_level_up_select_subjects, parent, attachToParent)
            // This binding uses the same shadow ids as the info page. The lookups stay within this
            // page's layout when it is inflated unattached.
            return LevelUpSelectSubjectsBinding(root, root.findViewById(R.id.level_up_subjects),
                root.findViewById(R.id.level_up_page_shadow_top), root.findViewById(R.id.level_up_page_shadow_bottom))
        }
    }
}
