/*
 * Emits Unit for each click until disposed, from a toolbar's navigation button or a plain view.
 * The type set by the chosen constructor decides which listener disposal clears.
 */
package ui.toolbar

import io.reactivex.rxjava3.core.Observer
import android.view.View
import androidx.appcompat.widget.Toolbar
import io.reactivex.rxjava3.android.MainThreadDisposable

class ViewClickDisposable private constructor(
    val type: Int,
    val view: View,
    val observer: Observer<in Any>
) : MainThreadDisposable(), View.OnClickListener {
    // Type 0 listens to a toolbar's navigation button, type 1 to plain view clicks
    constructor(toolbar: Toolbar, observer: Observer<in Any>) : this(0, toolbar, observer)

    constructor(view: View, observer: Observer<in Any>) : this(1, view, observer)

    override fun onClick(v: View) {
        if (!isDisposed) {
            // Subscribers learn only that a click happened, not which view was clicked.
            observer.onNext(Unit)
        }
    }

    override fun onDispose() {
        when (type) {
            // The cast holds because only the Toolbar constructor sets type 0.
            0 -> (view as Toolbar).setNavigationOnClickListener(null)
            else -> view.setOnClickListener(null as? View.OnClickListener)
        }
    }
}
