/*
 * Fills two RxJava roles over one untyped target. apply expects a FilterViewModel and turns an
 * apply tap into a stream of loading states. accept expects a FilterBottomSheetBinder and passes
 * events to its view. A target of the wrong type fails with a ClassCastException.
 */
package app.review

import com.cyriro.android.review.filtersheet.FilterViewModel
import filtersheet.DismissAndApplyFilters
import filtersheet.FilterBottomSheetBinder
import filtersheet.FilterEvent
import filtersheet.FilterSideEffect
import filtersheet.LoadingFailed
import filtersheet.LoadingInProgress
import filtersheet.LoadingState
import filtersheet.LoadingSucceeded
import filtersheet.NoFilterEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * Steps of the filter sheet's binder; [kind] picks it. Kind 3 (on apply): when the sheet edits the
 * exam's subjects, saves the ones left unchecked as the exam's turned-off subjects, reporting the
 * save's progress; a review filter saves nothing. Kind 2: runs the sheet's one-off events.
 */
class IndexedCallback(private val kind: Int, private val target: Any) : Function<Any, Observable<LoadingState>>, Consumer<Any> {

    override fun apply(tap: Any): Observable<LoadingState> {
        val viewModel = target as FilterViewModel
        // Needs a current state; if there is none, !! throws.
        val state = viewModel.stateSource.value!!
        if (!state.isEditingExamSubjects) return Observable.empty()
        // Example: with subjects A, B and C and only A checked, the saved list is [B, C].
        val disabledSubjects = state.subjects.filter { it !in state.selectedSubjects }.map { it.toString() }
        // Emits LoadingInProgress first, then LoadingSucceeded or LoadingFailed; a save error ends
        // as LoadingFailed, never as an error.
        return viewModel.datastore.saveQuestionIds(disabledSubjects)
            .map<LoadingState> { LoadingSucceeded }
            .onErrorReturnItem(LoadingFailed)
            .toObservable()
            .startWithItem(LoadingInProgress)
    }

    override fun accept(value: Any) {
        // Only the checked subjects are passed on, as a set of their names.
        val view = (target as FilterBottomSheetBinder).view
        when (val event = value as FilterEvent) {
            is DismissAndApplyFilters -> view.dismissAndApply(event.selectedSubjects.map { it.toString() }.toSet())
            is FilterSideEffect -> view.dismiss()
            NoFilterEvent -> Unit
        }
    }
}
