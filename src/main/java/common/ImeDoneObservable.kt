/*
 * Each subscription attaches to the view an EditorActionListener built around that subscriber.
 */
package common

import android.widget.TextView
import app.common2.EditorActionListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

/** Emits Unit for each editor action (the keyboard's done key) of [view]; written from its caller. */
class ImeDoneObservable(private val view: TextView) : Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        val listener = EditorActionListener(view, observer)
        // onSubscribe comes before the listener is attached, as Rx requires, so no event can reach
        // the observer first.
        observer.onSubscribe(listener)
        // This replaces any earlier editor-action listener, so only the latest subscriber is told.
        view.setOnEditorActionListener(listener)
    }
}
