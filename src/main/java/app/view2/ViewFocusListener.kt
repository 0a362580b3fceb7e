package app.view2

import Ta.f_2
import android.view.View

/**
 * Forwards focus changes of one view to an observer until disposed; disposal detaches the
 * listener.
 */
class ViewFocusListener(
        private val view: View,
        private val observer: f_2<in Boolean>
) : Qa.a_2(), View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!G.get()) {
            observer.m(hasFocus)
        }
    }
    override fun f() {
        view.onFocusChangeListener = null
    }
}
