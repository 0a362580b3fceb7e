package ui.toolbar

import threading.MainThreadChecker
import reactive.FocusObserver
import reactive.Observable
import androidx.appcompat.widget.Toolbar

class ToolbarObservable(
    val toolbar: Toolbar,
    val type: Int
) : Observable<Any>() {
    override fun subscribeActual(observer: FocusObserver) {
        // Type 0 reports menu item clicks; any other value reports navigation button clicks.
        if (type == 0) {
            // When the check fails nothing is registered and the observer gets no subscription.
            if (MainThreadChecker.checkMainThread(observer)) {
                val listener = ToolbarMenuItemDisposable(toolbar, observer)
                // The observer receives the disposable before the listener is attached, so it can
                // dispose before any click arrives.
                observer.onSubscribe(listener)
                toolbar.setOnMenuItemClickListener(listener)
            }
        } else {
            if (MainThreadChecker.checkMainThread(observer)) {
                val listener = ViewClickDisposable(toolbar, observer)
                observer.onSubscribe(listener)
                toolbar.setNavigationOnClickListener(listener)
            }
        }
    }
}
