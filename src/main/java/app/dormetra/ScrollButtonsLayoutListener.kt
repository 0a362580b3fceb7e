/*
 * Asks the switch-exam screen to refresh its scroll buttons each time the watched view is laid out
 * again.
 */
package app.dormetra

import android.view.View

/** Branch 6 of the merged app/ui/widgets/LayoutChangeListener.kt: a relayout refreshes the sheet's scroll shadows. */
class ScrollButtonsLayoutListener(private val owner: Any) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // The owner must be a SwitchExamScreen, or this cast throws on the first layout change.
        val switchExamScreen = owner as SwitchExamScreen
        switchExamScreen.updateScrollButtons()
    }
}
