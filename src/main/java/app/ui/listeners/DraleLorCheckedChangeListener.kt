package app.ui.listeners

import android.widget.CompoundButton
import app.dralelor.DraleLorDetailsViewHolder

/**
 * The mock exam details page's branch (kind 3, the extra-time box) of the R8-merged
 * CheckedChangeListener.kt, moved here; the rest of that file stays out of the build. The merged
 * branch cast to DetailsToggleHolder (declared nowhere: the details page's holder) and handed the
 * box's state to its close-tap handler; it goes to the holder's checked-change handler.
 */
class CheckedChangeListener(val kind: Int, val target: Any?) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        when (kind) {
            3 -> {
                val holder = target as DraleLorDetailsViewHolder
                val value: Boolean = checked
                holder.checkChangeHandler.invoke(value)
            }
        }
    }
}
