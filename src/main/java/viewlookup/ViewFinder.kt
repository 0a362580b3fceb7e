/*
 * Finds views for the hand-made bindings by id under a root, and gives null when no view has that
 * id.
 */
package viewlookup

import android.view.View
import androidx.viewbinding.ViewBindings

/** The bindings' view lookup: AndroidX ViewBindings.findChildViewById, typed as a plain View. */
object ViewFinder {

    /**
     * The AndroidX lookup searches the root's children and their trees, but never the root itself.
     */
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)

    /** TwoLineSwitch's name for findChildViewById. */
    @JvmStatic
    fun findById(rootView: View, id: Int): View? = findChildViewById(rootView, id)
}
