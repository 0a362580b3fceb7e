/*
 * Tapped state carrying the resolved selection path that BelveVanViewModel.navigation turns into
 * an action.
 */
package app.belvevan

import app.common2.PurchaseDestination

data class ContinueState(
    val examSelectionPath: PurchaseDestination
) : StartStudyingTappedState() {
    override fun toString(): String = "Continue(examSelectionPath=$examSelectionPath)"
}
