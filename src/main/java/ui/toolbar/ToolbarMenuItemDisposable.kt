/*
 * Forwards toolbar menu item clicks to an RxJava observer as the clicked MenuItem until disposed,
 * and disposal on the main thread removes the listener.
 */
package ui.toolbar

import io.reactivex.rxjava3.core.Observer
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import io.reactivex.rxjava3.android.MainThreadDisposable

class ToolbarMenuItemDisposable(
    val toolbar: Toolbar,
    val observer: Observer<in Any>
) : MainThreadDisposable(), Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (!isDisposed) {
            observer.onNext(item)
        }
        // Reports the click as handled even after disposal.
        return true
    }

    override fun onDispose() {
        toolbar.setOnMenuItemClickListener(null as? Toolbar.OnMenuItemClickListener)
    }
}
