package app.ui.observers

import Qa.a_2
import Ta.f_2
import android.widget.CompoundButton

class CompoundButtonObserver(
    val view: CompoundButton,
    val observer: f_2
) : a_2(), CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // Callbacks are skipped once G is set, so events after f() are not forwarded.
        if (!G.get()) {
            observer.m(isChecked)
        }
    }

    override fun f() {
        // Clearing the listener stops the view from calling back after disposal.
        view.setOnCheckedChangeListener(null)
    }
}
