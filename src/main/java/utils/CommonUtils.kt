package utils

import android.view.View

/** View lookups of the hand-made bindings. */
object CommonUtils {
    /** The view with the id in the given view's tree, or null. */
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = rootView.findViewById(id)
}
