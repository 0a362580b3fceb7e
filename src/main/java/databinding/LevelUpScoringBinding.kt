/*
 * Holds the Level Up scoring screen's views, including the custom meter view. inflate builds the
 * layout once and finds the meter, title, message and continue button by id for the constructor.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.ui.widgets.LevelUpMeterView
import com.cyriro.android.R

/** The Level Up scoring screen's views (layout fragment_level_up_scoring). */
class LevelUpScoringBinding(
    private val rootView: View,
    val levelUpProgress: LevelUpMeterView,
    val title: TextView,
    val message: TextView,
    val continueButton: Button
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LevelUpScoringBinding {
            // When attachToParent is true, root is the parent and the lookups search its whole
            // tree.
            val root = inflater.inflate(R.layout.fragment_level_up_scoring, parent, attachToParent)
            // The argument order follows the constructor, since each lookup takes its type from
            // the slot it fills.
            return LevelUpScoringBinding(root, root.findViewById(R.id.level_up_progress), root.findViewById(R.id.title),
                root.findViewById(R.id.message), root.findViewById(R.id.continue_button))
        }
    }
}
