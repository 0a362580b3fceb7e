/*
 * Refreshes the screen's scroll buttons on every scroll change of the view this listener is
 * registered on; both branches make the same call.
 */
package app.dormetra

import android.view.View

class ScrollChangeListener(private val screen: SwitchExamScreen,
                           private val variant: Int) : View.OnScrollChangeListener {

    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when (variant) {
            0 -> screen.updateScrollButtons()
            else -> screen.updateScrollButtons()
        }
    }
}
