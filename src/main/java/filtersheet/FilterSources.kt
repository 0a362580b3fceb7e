/*
 * Exposes the view model's state, view-state and effect streams under the names the binder uses,
 * without changing them except for the effects.
 */
package filtersheet

import com.cyriro.android.review.filtersheet.FilterViewModel
import io.reactivex.rxjava3.core.Observable

/*
 * The streams that FilterBottomSheetBinder reads off the view model, under the names it uses.
 */

/** The current sheet state, which each action is folded into. */
val FilterViewModel.events: Observable<FilterSheetState>
    get() = stateSource

/**
 * Passes the view model's states through unchanged.
 */
val FilterViewModel.viewStates: Observable<FilterBottomSheetViewState>
    get() = states

/** What the sheet asks its view to do, once per distinct event. */
val FilterViewModel.effects: Observable<FilterEvent>
    get() = effectSource.distinctUntilChanged()
