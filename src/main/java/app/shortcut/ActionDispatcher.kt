/*
 * A BiFunction that applies a screen event to the screen's latest state.
 */
package app.shortcut

import app.belvevan.PurchaseScreenState
import app.belvevan.SetStartStudyingTappedState
import io.reactivex.rxjava3.functions.BiFunction

/**
 * The reducers that a screen's binder pairs with its latest state (withLatestFrom), one per kind;
 * written from its caller. 23: the legacy-access screen takes the new tapped state.
 */
class ActionDispatcher(val kind: Int, val target: Any?) : BiFunction<Any, Any, Any> {

    override fun apply(event: Any, state: Any): Any {
        // Whatever the kind, the else branch runs. The event must be a SetStartStudyingTappedState
        // and the state a PurchaseScreenState, or the casts throw.
        return when (kind) {
            else -> {
                event as SetStartStudyingTappedState
                (state as PurchaseScreenState).copy(startStudyingTappedState = event.state)
            }
        }
    }
}
