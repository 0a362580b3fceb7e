package ui.toolbar

import reactive.FocusObserver
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import base.MainThreadDisposable

class ToolbarMenuItemDisposable(
    val toolbar: Toolbar,
    val observer: FocusObserver
) : MainThreadDisposable(), Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (!disposed.get()) {
            observer.onNext(item)
        }
        // The click is reported as handled even after disposal, so no other handler runs for it.
        return true
    }

    override fun dispose() {
        // Detaching the listener stops further clicks from reaching the observer.
        toolbar.setOnMenuItemClickListener(null as? Toolbar.OnMenuItemClickListener)
    }
}
