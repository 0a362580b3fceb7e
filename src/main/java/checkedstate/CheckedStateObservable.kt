/*
 * Adapts a MaterialCheckBox's checked-state listener to an RxJava Observable: each subscriber gets
 * its own listener, which forwards every state change until disposal removes that listener again.
 */
package checkedstate

import com.google.android.material.checkbox.MaterialCheckBox
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

/**
 * The checked state (unchecked, checked, indeterminate) of a tri-state check box, on each change
 * after subscription.
 */
class CheckedStateObservable(private val checkBox: MaterialCheckBox) : Observable<Int>() {
    override fun subscribeActual(observer: Observer<in Int>) {
        val listener = Listener(checkBox, observer)
        // onSubscribe comes before the listener is added, so the observer can dispose before any
        // state arrives.
        observer.onSubscribe(listener)
        checkBox.addOnCheckedStateChangedListener(listener)
    }

    private class Listener(
        private val checkBox: MaterialCheckBox,
        private val observer: Observer<in Int>
    ) : MainThreadDisposable(), MaterialCheckBox.OnCheckedStateChangedListener {
        override fun onCheckedStateChangedListener(checkBox: MaterialCheckBox, state: Int) {
            // The isDisposed check drops a change that lands after disposal but before the
            // listener is removed.
            if (!isDisposed) observer.onNext(state)
        }

        override fun onDispose() = checkBox.removeOnCheckedStateChangedListener(this)
    }
}
