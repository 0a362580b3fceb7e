/*
 * Removes itself from the check box's L collection in f, undoing the registration made by
 * ViewValueObservable.OfCheckBox.
 */
package app.binding

import Ta.f_2
import com.google.android.material.checkbox.MaterialCheckBox

class CheckBoxListenerDisposable constructor(
    private val checkBox: MaterialCheckBox,
    private val observer: f_2<in Any>
) : Qa.a_2() {

    override fun f() {
        checkBox.L.remove(this)
    }
}
