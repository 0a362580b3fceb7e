package app.ui.observers

import Qa.a_2
import Ta.f_2
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class TextViewObserver(
    val view: TextView,
    val observer: f_2
) : a_2(), TextWatcher {
    /**
     * Only onTextChanged forwards text; the other two TextWatcher callbacks are empty.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (!G.get()) {
            observer.m(s)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable) {}

    /**
     * Removes only this watcher, leaving other watchers on the view attached.
     */
    override fun f() {
        view.removeTextChangedListener(this)
    }
}
