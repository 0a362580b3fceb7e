/*
 * Observable of toolbar clicks: type 0 emits menu item clicks, any other type emits navigation
 * clicks. Each subscription first checks the main thread, then creates its own listener.
 */
package ui.toolbar

import com.jakewharton.rxbinding4.internal.checkMainThread
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import androidx.appcompat.widget.Toolbar

class ToolbarObservable(
    val toolbar: Toolbar,
    val type: Int
) : Observable<Any>() {
    override fun subscribeActual(observer: Observer<in Any>) {
        if (type == 0) {
            if (checkMainThread(observer)) {
                val listener = ToolbarMenuItemDisposable(toolbar, observer)
                // The observer gets the disposable before the listener is installed, so disposal
                // is possible before any click arrives.
                observer.onSubscribe(listener)
                toolbar.setOnMenuItemClickListener(listener)
            }
        } else {
            if (checkMainThread(observer)) {
                val listener = ViewClickDisposable(toolbar, observer)
                observer.onSubscribe(listener)
                toolbar.setNavigationOnClickListener(listener)
            }
        }
    }
}
