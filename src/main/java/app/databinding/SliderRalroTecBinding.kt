/*
 * Gives the slider setup sheet typed access to its title, labels, slider, empty-state text and
 * action button. inflate builds the layout, finds each view by its slider_sheet id and passes them
 * in constructor order. Six of these are TextViews, so a swapped id would still compile.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.google.android.material.slider.Slider

/** The slider setup sheet's views (layout fragment_slider_ralro_tec): the timed and missed-questions setups. */
class SliderRalroTecBinding(
    private val rootView: View,
    val title: TextView,
    val label: TextView,
    val valueLabel: TextView,
    val slider: Slider,
    val sliderMinLabel: TextView,
    val sliderMaxLabel: TextView,
    val emptyState: TextView,
    val actionButton: Button
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SliderRalroTecBinding {
            val root = inflater.inflate(R.layout.fragment_slider_ralro_tec, parent, attachToParent)
            // sliderMinLabel and sliderMaxLabel come from slider_sheet_min and slider_sheet_max,
            // in that order, right after the slider itself.
            return SliderRalroTecBinding(root, root.findViewById(R.id.slider_sheet_title), root.findViewById(R.id.slider_sheet_label),
                root.findViewById(R.id.slider_sheet_value), root.findViewById(R.id.slider_sheet_slider),
                root.findViewById(R.id.slider_sheet_min), root.findViewById(R.id.slider_sheet_max),
                root.findViewById(R.id.slider_sheet_empty), root.findViewById(R.id.slider_sheet_action))
        }
    }
}
