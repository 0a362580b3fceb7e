/*
 * Gives the Level Up setup sheet typed access to its pager, back and next controls and primary
 * button. inflate builds the layout and wires each view from its level_up id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.cyriro.android.R

/** The Level Up setup sheet's views (layout fragment_level_up_config). */
class LevelUpConfigBinding(
    private val rootView: View,
    val viewPager: ViewPager2,
    val back: View,
    val next: View,
    val primaryButton: Button
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LevelUpConfigBinding {
            val root = inflater.inflate(R.layout.fragment_level_up_config, parent, attachToParent)
            // The primary button is found under level_up_close, so that id and the primaryButton
            // property name the same view.
            return LevelUpConfigBinding(root, root.findViewById(R.id.level_up_pager), root.findViewById(R.id.level_up_back),
                root.findViewById(R.id.level_up_next), root.findViewById(R.id.level_up_close))
        }
    }
}
