/*
 * A view binding for a single-button row. bind looks up the button by id in the given view, which
 * must contain it.
 */
package app.shared

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R

/** A row with one button (layout row_forward_button). */
class ButtonRowBinding(private val rootView: View, val button: Button) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ButtonRowBinding(view, view.findViewById(R.id.forward_button))
    }
}
