/*
 * The three views are typed View, so callers cast them to their widget classes; getRoot returns
 * the view passed first.
 */
package sheetbinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Binding of the question grid sheet's layout, merged into the sheet itself: its close button,
 * grid and tabs; [layout] names the layout.
 */
class ViewQuestionGridSheetBinding(
    private val rootView: View,
    val closeButton: View,
    val recyclerView: View,
    val tabs: View,
    val layout: Int
) : ViewBinding {

    override fun getRoot(): View = rootView
}
