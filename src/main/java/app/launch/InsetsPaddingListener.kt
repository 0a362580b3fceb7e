/*
 * Keeps a view's bottom padding equal to the bottom system bar inset, leaves the other sides as
 * they were, and passes the insets on unchanged.
 */
package app.launch

import androidx.core.view.WindowInsetsCompat
import android.view.View
import android.view.WindowInsets

class InsetsPaddingListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val systemBarInsets =
            WindowInsetsCompat.toWindowInsetsCompat(insets, null).getInsets(WindowInsetsCompat.Type.systemBars())
        // Because the padding is set rather than added, repeated inset passes do not stack
        // padding.
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBarInsets.bottom)
        return insets
    }
}
