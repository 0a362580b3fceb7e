/*
 * Screen state holding the fragment params and the tapped state that drives navigation; the tapped
 * state is a var, so it can change in place.
 */
package app.belvevan

import com.cyriro.android.authentication.common.BelveVanFragmentParams

data class PurchaseScreenState(
    val params: BelveVanFragmentParams,
    var startStudyingTappedState: StartStudyingTappedState
) {
    override fun toString(): String =
        "State(params=$params, startStudyingTappedState=$startStudyingTappedState)"
}
