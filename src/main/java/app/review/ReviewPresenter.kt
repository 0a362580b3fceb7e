/*
 * Binds the review screen to its view model in one loop. User events, the data store and the
 * filter sheet are each mapped into actions. On the io scheduler, each action is reduced against
 * the latest view state, and distinct results go back through updateState. The view model's tab
 * counts, effects, rows and scroll restores are observed on the main thread and applied to the
 * fragment. createDisposable tracks the screen view and then binds.
 */
package app.review

import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import app.quiz.ReviewTab
import app.screens.AnalyticsTracker
import com.cyriro.android.api.common.Question
import com.cyriro.android.review.filtersheet.FilterSheetController
import com.jakewharton.rxbinding4.material.selections
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class ReviewPresenter(
  val fragment: ReviewFragment,
  val navigator: ReviewNavigator,
  val filterBottomSheetUtil: FilterSheetController,
  private val analytics: AnalyticsTracker
) : BaseBinder() {

  override fun createDisposable(viewModel: ViewModel): Disposable {
    // Throws ClassCastException if another ViewModel type is passed in.
    viewModel as ReviewViewModel
    onAttach(viewModel)
    return bindViewModel(viewModel)
  }

  fun bindViewModel(viewModel: ReviewViewModel): CompositeDisposable {
    val disposables = CompositeDisposable()

    // Maps a tab's position to ReviewTab by index, so the tab order must match the enum order.
    val tabTapped = fragment.binding.tabs.selections()
        .map { tab -> ReviewTab.entries[tab.position] }

    val datastore = viewModel.datastore
    val viewStateSource = viewModel.viewStateSource

    // Actions that use withLatestFrom are dropped until viewStateSource has emitted. combineLatest
    // emits only after all five data sources have each emitted once. Each search text change
    // yields both a scroll reset and a SetSearchText action.
    val actions = Observable.merge(
        listOf(
            viewModel.selectedExamData.selectedExamData.map(ReviewMapper.SET_EXAM_DATA),
            Observable.combineLatest(
                datastore.questionsRelay,
                datastore.examDataUpdates.map { it as List<Question> },
                datastore.metadataUpdates,
                viewModel.qotdSource.updates,
                datastore.selectedExamStateRelay,
                QuestionsWithAnswers()
            ),
            Observable.merge(listOf<Observable<out ReviewAction>>(
                fragment.questionTapped.map { QuestionTapped(it) },
                fragment.filterButtonTapped,
                filterBottomSheetUtil.filterEventsView.map { NoSelection },
                fragment.takeQuick10Tapped,
                // A tap is handled once: its effect clears it again.
                viewModel.actionSource.map { NoSelection }
            )).map(ReviewMapper.SET_SELECTION),
            fragment.searchTextChanged
                .map(ReviewMapper.RESET_SCROLL),
            filterBottomSheetUtil.applyEventsView
                .map(ReviewMapper.SET_SUBJECTS),
            fragment.removeFilterTapped
                .withLatestFrom(viewStateSource, ReviewMapper.REMOVE_SUBJECT),
            tabTapped.map(ReviewMapper.SET_TAB),
            fragment.scrollPositionChanged.withLatestFrom(viewStateSource, ReviewMapper.SCROLL_REDUCER),
            fragment.searchTextChanged
                .map { SetSearchText(it.toString()) }
        )
    )
        .observeOn(viewModel.ioScheduler)
        .withLatestFrom(viewStateSource) { action, state -> viewModel.handleAction(action, state) }

    // Only distinct states are handed back to the view model.
    // Only distinct states are passed on, so an action that changes nothing does not trigger an
    // update.
    disposables.add(actions.distinctUntilChanged().subscribe { viewModel.updateState(it) })

    // Counts for tabs missing from tabBindings are skipped.
    val tabObserver = { tabCounts: Map<ReviewTab, Int> ->
      tabCounts.forEach { (tab, count) ->
        fragment.tabBindings[tab]?.firstText?.text = count.toString()
      }
    }
    disposables.add(viewModel.tabSource.observeOn(AndroidSchedulers.mainThread()).subscribe(tabObserver))

    // Effects are run on the main thread because they open screens and sheets.
    val actionObserver = ReviewActionHandler(this)
    disposables.add(viewModel.actionSource.observeOn(AndroidSchedulers.mainThread()).subscribe(actionObserver))

    // Row lists replace the adapter's items on the main thread.
    val streamObserver = { rows: List<Any> -> fragment.adapter.submitItems(rows) }
    disposables.add(viewModel.stream.observeOn(AndroidSchedulers.mainThread()).subscribe(streamObserver))

    // A tab comes back at the position it was left at.
    disposables.add(viewModel.selectedTabScrollPosition.observeOn(AndroidSchedulers.mainThread())
        .subscribe(ReviewScrollRestorer(fragment)))

    // Disposing the result ends every subscription made here.
    return disposables
  }

  /**
   * Ignores the view model and only records the screen view; it runs on each createDisposable.
   */
  fun onAttach(viewModel: ReviewViewModel) {
    analytics.trackScreenView("Review Tab")
  }

}
