/*
 * Streams a TextView's text to an Observer on every change until disposal. Only onTextChanged
 * emits, and disposal removes this watcher from the view.
 */
package app.ui.observers

import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class TextViewObserver(
    val view: TextView,
    val observer: Observer<in CharSequence>
) : MainThreadDisposable(), TextWatcher {
    /**
     * Passes the CharSequence the platform supplies, so the observer sees the text at the moment
     * of the change.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (!isDisposed()) {
            observer.onNext(s)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable) {}

    override fun onDispose() {
        view.removeTextChangedListener(this)
    }
}
