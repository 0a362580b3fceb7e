/*
 * Connects the filter bottom sheet's widgets to its view model with RxJava. Subject checks,
 * select-all changes, exam data updates and apply clicks become actions through
 * FilterStreamFunction. Each action is paired with the latest viewModel.events value, and the
 * distinct results go to the view model. View states and effects come back on the main thread. All
 * subscriptions share one CompositeDisposable, so disposing the returned value ends every stream.
 */
package filtersheet

import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import app.callbacks.IndexedBiFunction
import app.callbacks.IndexedConsumer
import app.common2.SnackbarUtil
import app.databinding.FilterBottomSheetBinding
import app.review.IndexedCallback
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.review.filtersheet.FilterViewModel
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class FilterBottomSheetBinder(
    val view: FilterView,
    val snackbarUtil: SnackbarUtil
) : BaseBinder() {

  override fun createDisposable(viewModel: ViewModel): Disposable {
    viewModel as FilterViewModel
    val disposables = CompositeDisposable()

    // The view must be a FilterBottomSheetFragment with a non-null binding, or the cast or !!
    // throws before anything is subscribed.
    val fragment = view as FilterBottomSheetFragment
    // Skip consecutive duplicate emissions from the subject widget.
    val subjectCheckedChanges =
        fragment.binding!!.selectSubjectsWidget.getOnSubjectCheckedChange().distinctUntilChanged()
    // Both widget streams are later joined with withLatestFrom, so their changes are dropped until
    // viewModel.events has emitted once.
    val selectAllChanges =
        fragment.binding!!.selectSubjectsWidget.getSelectAllSubjectsCheckedStateChanged().distinctUntilChanged()
    // share() makes both apply-click branches below use one upstream click subscription.
    val applyClicks = fragment.binding!!.applyFiltersButton
        .clicks()
        .map(FilterStreamFunction.initialMapper)
        .share()

    // Merge every action source and combine each action with the latest state.
    val actions = Observable.merge(
        listOf(
            viewModel.datastore.examDataUpdates.map(FilterStreamFunction.subjectsMapper),
            subjectCheckedChanges.withLatestFrom(viewModel.events, FilterStreamFunction.tapEventMapper),
            selectAllChanges.withLatestFrom(viewModel.events, FilterStreamFunction.selectedSubjectsReducer),
            applyClicks
                .map(FilterStreamFunction.identityMapper)
                .map(FilterStreamFunction.subjectTapMapper),
            applyClicks
                .switchMap(IndexedCallback(3, viewModel))
                .map(FilterStreamFunction.loadingStateMapper),
        )
    )
        .withLatestFrom(viewModel.events, IndexedBiFunction(6, viewModel))

    // distinctUntilChanged compares with equals, so an action equal to the previous one, such as
    // the same SetSelectedSubjects set, is not sent again.
    disposables.add(actions.distinctUntilChanged().subscribe(IndexedConsumer(6, viewModel)))

    // Observing on the main thread means the view receives states there, whatever thread the view
    // model emits on.
    val viewStateScheduler = AndroidSchedulers.mainThread()
    val viewStates = viewModel.viewStates.observeOn(viewStateScheduler)
    disposables.add(viewStates.subscribe(IndexedConsumer(5, view)))

    val effectScheduler = AndroidSchedulers.mainThread()
    val effects = viewModel.effects.observeOn(effectScheduler)
    disposables.add(effects.subscribe(IndexedCallback(2, this)))

    return disposables
  }
}
