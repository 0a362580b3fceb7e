/*
 * Routes a check change to one target chosen by kind. Kind 0 forwards to the Chip's O when it is
 * set, kind 1 calls the BooleanCallback, kind 2 calls updateVisibility, and any other kind calls
 * detailsClickHandler. target must have the type its kind expects, or the cast throws
 * ClassCastException.
 */
package app.ui.listeners

import android.widget.CompoundButton
import app.ui.callbacks.BooleanCallback
import app.ui.details.DetailsToggleHolder
import app.ui.toggles.ToggleController
import com.google.android.material.chip.Chip

class CheckedChangeListener(val kind: Int, val target: Any?) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        when (kind) {
            0 -> {
                with(target as Chip) {
                    val listener = O
                    if (listener != null) {
                        listener.onCheckedChanged(button, checked)
                    }
                }
            }

            1 -> {
                val callback = target as BooleanCallback
                callback.invoke(checked)
            }

            2 -> {
                val controller = target as ToggleController
                controller.updateVisibility(checked)
            }

            else -> {
                val holder = target as DetailsToggleHolder
                val value: Boolean = checked
                holder.detailsClickHandler.invoke(value)
            }
        }
    }
}
