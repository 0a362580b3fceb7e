/*
 * Holds an included card's root and its button so callers can reach the button directly; getRoot
 * returns the MaterialCardView.
 */
package cards

import android.widget.Button
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView

/** Binding of an included card layout whose one bound view is its button; [layout] names the card. */
class CardButtonBinding(private val rootView: MaterialCardView, val layout: Int, val button: Button) : ViewBinding {

    override fun getRoot(): MaterialCardView = rootView
}
