package app.ui.observers

import Qa.a_2
import Ta.f_2
import android.widget.RadioGroup

class RadioGroupObserver(
    val view: RadioGroup,
    val observer: f_2
) : a_2(), RadioGroup.OnCheckedChangeListener {
    var checkedId = -1

    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        // Repeated callbacks with the same id are dropped; the initial -1 lets the first real
        // selection through.
        if (!G.get() && checkedId != this.checkedId) {
            this.checkedId = checkedId
            observer.m(checkedId)
        }
    }

    override fun f() {
        view.setOnCheckedChangeListener(null)
    }
}
