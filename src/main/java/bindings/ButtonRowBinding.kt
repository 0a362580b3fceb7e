/*
 * Holds an inflated select-exam button row and its one button so an adapter can reach the button
 * without a lookup; getRoot returns the row.
 */
package bindings

import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/** The select-exam list's button row (layout item_select_exam_button). */
class ButtonRowBinding(private val rootView: LinearLayout, val button: Button) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
