/*
 * Turns editor actions on a TextView into Unit events for an RxJava observer, and detaches itself
 * from the view when disposed.
 */
package app.common2

import android.view.KeyEvent
import android.widget.TextView

class EditorActionListener(private val view: TextView, private val observer: io.reactivex.rxjava3.core.Observer<in Unit>) : io.reactivex.rxjava3.android.MainThreadDisposable(), TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        try {
            if (!isDisposed()) {
                observer.onNext(Unit)
            }
        } catch (ex: Exception) {
            // If onNext throws, the exception goes to the observer and the listener is disposed,
            // which removes it from the view.
            observer.onError(ex)
            dispose()
        }
        // Returning false leaves the action to the view's default handling.
        return false
    }

    override fun onDispose() {
        view.setOnEditorActionListener(null)
    }
}
