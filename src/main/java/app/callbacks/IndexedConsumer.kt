/*
 * Adapts the filter sheet's render and setState calls to one untyped RxJava Consumer, casting
 * target and value by kind.
 */
package app.callbacks

import com.cyriro.android.review.filtersheet.FilterViewModel
import filtersheet.FilterBottomSheetViewState
import filtersheet.FilterSheetState
import filtersheet.FilterView
import io.reactivex.rxjava3.functions.Consumer

/**
 * An output step of the filter sheet's binder; [kind] picks it. Kind 5 shows a view state on the
 * sheet, kind 6 stores a new state in the view model.
 */
class IndexedConsumer(private val kind: Int, private val target: Any) : Consumer<Any> {
    override fun accept(value: Any) {
        // Any kind other than 5, not only 6, stores the value as a new state.
        when (kind) {
            5 -> (target as FilterView).render(value as FilterBottomSheetViewState)
            else -> (target as FilterViewModel).setState(value as FilterSheetState)
        }
    }
}
