package app.views

import android.view.View
import androidx.viewbinding.ViewBindings

/** A view binding's lookup of a required child view by id (ViewBindings.findChildViewById). */
object ViewLookup {
    @JvmStatic
    fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)
}
