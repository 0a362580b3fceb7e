/*
 * Implementers write only the one-argument onScrollChange; the five-argument callback drops the
 * offsets and forwards the view.
 */
package scroll

import androidx.core.widget.NestedScrollView

/** A NestedScrollView scroll listener that only needs the view that scrolled. */
interface ScrollChangeListener : NestedScrollView.OnScrollChangeListener {

    fun onScrollChange(v: NestedScrollView)

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) =
        onScrollChange(v)
}
