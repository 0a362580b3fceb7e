/*
 * Forwards a view's focus changes to an RxJava observer until disposed. On disposal,
 * MainThreadDisposable clears the view's focus listener on the main thread.
 */
package app.view2

import io.reactivex.rxjava3.core.Observer
import android.view.View

class ViewFocusListener(
        private val view: View,
        private val observer: Observer<in Boolean>
) : io.reactivex.rxjava3.android.MainThreadDisposable(), View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!isDisposed()) {
            observer.onNext(hasFocus)
        }
    }
    override fun onDispose() {
        view.onFocusChangeListener = null
    }
}
