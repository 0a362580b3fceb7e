/*
 * RxJava Function whose kind picks the wrapping. Kind 0 casts the input to PurchaseDestination and
 * wraps it in ContinueState; any other kind casts it to StartStudyingTappedState and wraps it in
 * SetStartStudyingTappedState. An input of the wrong type throws ClassCastException.
 */
package app.belvevan

import app.common2.PurchaseDestination
import io.reactivex.rxjava3.functions.Function

class StateMapper(private val kind: Int) : Function<Any, Any> {

    override fun apply(input: Any): Any {
        return when (kind) {
            0 -> {
                input as PurchaseDestination
                ContinueState(input)
            }

            else -> {
                input as StartStudyingTappedState
                SetStartStudyingTappedState(input)
            }
        }
    }

    companion object {
        @JvmField
        val CONTINUE_MAPPER = StateMapper(0)

        @JvmField
        val SET_STATE_MAPPER = StateMapper(1)
    }
}
