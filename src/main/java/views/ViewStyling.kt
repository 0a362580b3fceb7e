/*
 * Tints a list card's background with the given colour resource.
 */
package views

import com.cyriro.android.widget.BorderedCardView

/** Styles a list card for its state: [style] is the colour resource of the card's background. */
object ViewStyling {
    fun applyStyle(card: BorderedCardView, style: Int) = card.setBackgroundTint(style)
}
