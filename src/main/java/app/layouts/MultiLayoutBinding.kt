/*
 * Holds the already found views of the calendar switch as plain Java fields. getRoot returns the
 * motion layout, and kind is stored as given.
 */
package app.layouts

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.widget.StateSavingMotionLayout

/**
 * The study tab's two-line calendar switch (all studying / question of the day): a motion layout
 * with its two labels and the indicator that slides between them.
 */
class MultiLayoutBinding(
    @JvmField val layout: StateSavingMotionLayout,
    @JvmField val titleText: TextView,
    @JvmField val subtitleText: TextView,
    @JvmField val divider: View,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = layout
}
