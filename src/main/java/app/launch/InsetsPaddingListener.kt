package app.launch

import C1.P0_2
import android.view.View
import android.view.WindowInsets

class InsetsPaddingListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val systemBarInsets =
            P0_2.h(null, insets).a.g(7)
        // Only the bottom padding is replaced by the system bar inset, and the other three sides
        // are kept. Because of that, repeated dispatches do not add up.
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBarInsets.d)
        return insets
    }
}
