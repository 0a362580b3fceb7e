/*
 * Serves both as the reducer that folds an ExamAction into a copied state, used with
 * withLatestFrom, and as the function flatMap uses to turn a state into the bundle stream.
 */
package app.onboarding.selectexam

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function

class ExamStateReducer(
    private val viewModel: ExamViewModel
) : BiFunction<ExamAction, ExamScreenState, ExamScreenState>, Function<ExamScreenState, Observable<*>> {

    /**
     * NotLoaded, Loading and Failed all start getBundle; only Success gives an empty stream.
     */
    override fun apply(state: ExamScreenState): Observable<*> = when {
        state.getBundleState !is Success -> viewModel.getBundle()
        else -> Observable.empty<Any>()
    }

    /**
     * Any other action returns an unchanged copy.
     */
    override fun apply(action: ExamAction, state: ExamScreenState) = state.copy().apply {
        when (action) {
            is SetGetBundleState -> getBundleState = action.state
            is SetSubscriptions -> subscriptions = action.subscriptions
            is SetExamSelectionState -> examSelectionState = action.state
            else -> {}
        }
    }
}
