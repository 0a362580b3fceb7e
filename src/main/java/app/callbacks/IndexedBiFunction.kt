/*
 * Adapts FilterViewModel.reduce to an RxJava BiFunction over untyped values.
 */
package app.callbacks

import com.cyriro.android.review.filtersheet.FilterViewModel
import filtersheet.FilterAction2
import filtersheet.FilterSheetState
import io.reactivex.rxjava3.functions.BiFunction

/**
 * A reducer step of a screen's binder; [kind] picks the screen. Kind 6: the filter sheet folds an
 * action into its state.
 */
class IndexedBiFunction(private val kind: Int, private val target: Any) : BiFunction<Any, Any, Any> {
    /**
     * Every kind reaches the filter-sheet reducer; the action comes first, then the state, and
     * values of the wrong type throw ClassCastException.
     */
    override fun apply(action: Any, state: Any): Any = when (kind) {
        else -> (target as FilterViewModel).reduce(action as FilterAction2, state as FilterSheetState)
    }
}
