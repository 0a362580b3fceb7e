package filtersheet

import app.base.BaseBinder
import app.callbacks.IndexedBiFunction
import app.callbacks.IndexedConsumer
import app.common2.SnackbarUtil
import app.databinding.FilterBottomSheetBinding
import app.review.IndexedCallback
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import com.cyriro.android.review.filtersheet.FilterViewModel

class FilterBottomSheetBinder(
    val view: FilterView,
    val snackbarUtil: SnackbarUtil
) : BaseBinder<FilterViewModel, FilterBottomSheetBinding>() {

  /**
   * Every subscription is added to the returned container, so disposing it stops all of them
   * together.
   */
  override fun createDisposable(viewModel: FilterViewModel): Ua.a_2 {
    val disposables = Ua.a_2(0)

    // This assumes the view is a FilterBottomSheetFragment with its binding set. Otherwise the
    // cast or the !! throws.
    val fragment = view as FilterBottomSheetFragment
    val identity = Ya.b_2.a
    val comparer = Ya.b_2.g

    // Skip consecutive duplicate emissions from the subject widget.
    val subjectCheckedChanges =
        fb.m_2(fragment.binding!!.selectSubjectsWidget.onSubjectCheckedChange, identity, comparer, 0)
    val selectAllChanges =
        fb.m_2(fragment.binding!!.selectSubjectsWidget.selectAllSubjectsCheckedStateChanged, identity, comparer, 0)
    val applyClicks = fragment.binding!!.applyFiltersButton
        .clicks()
        .i(FilterStreamFunction.initialMapper)
        .p()

    // Merge every action source and combine each action with the latest state.
    val actions = J9.c0_2(
        4,
        listOf(
            viewModel.datastore.questions.i(FilterStreamFunction.subjectsMapper),
            subjectCheckedChanges.v(viewModel.events, FilterStreamFunction.tapEventMapper),
            selectAllChanges.v(viewModel.events, FilterStreamFunction.selectedSubjectsReducer),
            applyClicks
                .i(FilterStreamFunction.identityMapper)
                .q(TapEventOperator)
                .i(FilterStreamFunction.subjectTapMapper),
            applyClicks
                .t(IndexedCallback(3, viewModel))
                .i(FilterStreamFunction.loadingStateMapper),
        )
    )
        .f(identity, Int.MAX_VALUE)
        .v(viewModel.events, IndexedBiFunction(6, viewModel))

    val stateObserver = ab.e_2(IndexedConsumer(6, viewModel))
    // The same duplicate check used on the widget streams runs on the combined actions before they
    // reach the view model.
    fb.m_2(actions, identity, comparer, 0).r(stateObserver)
    disposables.a(stateObserver)

    val viewStateScheduler = Sa.c_2.a()
    val viewStates = viewModel.viewStates.n(viewStateScheduler)
    // View states go to the view, and effects come back to this binder. Each observer joins
    // disposables so it is released with the rest.
    val viewStateObserver = ab.e_2(IndexedConsumer(5, view))
    viewStates.r(viewStateObserver)
    disposables.a(viewStateObserver)

    val effectScheduler = Sa.c_2.a()
    val effects = viewModel.effects.n(effectScheduler)
    val effectObserver = ab.e_2(IndexedCallback(2, this))
    effects.r(effectObserver)
    disposables.a(effectObserver)

    return disposables
  }
}
