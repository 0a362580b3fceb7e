/*
 * Forwards a CompoundButton's checked-state changes to an RxJava Observer as Booleans until
 * disposal. Disposal on the main thread detaches the listener from the view.
 */
package app.ui.observers

import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer
import android.widget.CompoundButton

class CompoundButtonObserver(
    val view: CompoundButton,
    val observer: Observer<in Boolean>
) : MainThreadDisposable(), CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        if (!isDisposed()) {
            observer.onNext(isChecked)
        }
    }

    override fun onDispose() {
        view.setOnCheckedChangeListener(null)
    }
}
