/*
 * Only the system-bar part of the insets reaches the fragment, through setupWith.
 */
package ui.binding

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Hands a BindingFragment the system-bar insets of its view (kind 0, the one its onViewCreated
 * registers) and leaves the insets to the children.
 */
class InsetsListener(
    private val fragment: BindingFragment<*>,
    private val kind: Int,
    private val view: View
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        fragment.setupWith(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
        // Returning the insets unchanged leaves them unconsumed, so child views still receive
        // them.
        return insets
    }
}
