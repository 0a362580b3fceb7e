package app.review

import app.base.BaseBinder
import app.common2.CombineLatestObservable
import app.quiz.ReviewTab
import app.screens.AnalyticsTracker
import com.cyriro.android.review.filtersheet.FilterSheetController

class ReviewPresenter(
  override val fragment: ReviewFragment,
  override val navigator: ReviewNavigator,
  val filterBottomSheetUtil: FilterSheetController,
  private val analytics: AnalyticsTracker
) : BaseBinder<ReviewFragment, ReviewViewModel, ReviewNavigator>() {

  /**
   * Merges every view event and data source into actions, folds each into a new state, and binds
   * the outputs back to the view; everything is tied to the returned container.
   */
  override fun bindViewModel(viewModel: ReviewViewModel): Ua.a_2 {
    val disposables = Ua.a_2(0)

    // Maps a selected tab to its ReviewTab by position, so tab order must follow
    // ReviewTab.entries.
    val tabTapped = fb.P(CombineLatestObservable(fragment.binding.tabs), 0)
        .i { tab -> ReviewTab.entries[tab.position] }

    val datastore = viewModel.datastore
    val viewStateSource = viewModel.viewStateSource

    val actions = CombineLatestObservable(
        4,
        listOf(
            viewModel.selectedExamData.updates.i { SetExamData(it) },
            Ta.e_2.d(
                arrayOf(
                    datastore.questionsRelay,
                    datastore.examDataUpdates,
                    datastore.favoritesRelay,
                    viewModel.qotdSource.updates,
                    datastore.selectedExamStateRelay
                ),
                QuestionsWithAnswers(),
                Ta.b_2.a
            ),
            Ta.e_2.l(
                fragment.questionTapped.i { QuestionTapped(it) },
                fragment.filterButtonTapped,
                filterBottomSheetUtil.filterEventsView.i { DrawerDismissed },
                fragment.takeQuick10Tapped
            ).q(ReviewTapOperator).i { ChoosePlanState },
            fragment.searchTextChanged
                .i { QueryChanged(it) },
            filterBottomSheetUtil.applyEventsView
                .i { SetFilters(it) },
            fragment.removeFilterTapped
                .v(viewStateSource) { subject, state -> RemoveFilter(subject, state) },
            tabTapped.i { TabChanged(it) },
            fragment.scrollPositionChanged.v(viewStateSource) { position, state ->
              ScrollPositionChanged(ReviewTabScrollPosition(state.selectedTab, position))
            },
            fragment.searchTextChanged
                .i { SetSearchText(it.toString()) }
        )
    )
        .f(Ya.b_2.a, Int.MAX_VALUE)
        .n(viewModel.ioScheduler)
        .v(viewStateSource) { action, state -> viewModel.handleAction(action, state) }

    // Only distinct states are handed back to the view model.
    val stateObserver = ab.e_2 { viewModel.updateState(it) }
    // Only distinct states are passed on, so an action that changes nothing does not trigger an
    // update.
    fb.m_2(actions, Ya.b_2.a, Ya.b_2.g, 0).r(stateObserver)
    disposables.a(stateObserver)

    // Tabs with no binding are skipped, so a count for an unbound tab is dropped.
    val tabObserver = ab.e_2 { tabCounts: Map<ReviewTab, Int> ->
      tabCounts.forEach { (tab, count) ->
        fragment.tabBindings[tab]?.firstText?.text = count.toString()
      }
    }
    // Observed on the main thread because it writes to views.
    viewModel.tabSource.n(Sa.c_2.a()).r(tabObserver)
    disposables.a(tabObserver)

    val actionObserver = ab.e_2(ReviewActionHandler(this))
    viewModel.actionSource.n(Sa.c_2.a()).r(actionObserver)
    disposables.a(actionObserver)

    val streamObserver = ab.e_2 { fragment.adapter.submitItems(it) }
    viewModel.stream.n(Sa.c_2.a()).r(streamObserver)
    disposables.a(streamObserver)

    return disposables
  }

  override fun onAttach(viewModel: ReviewViewModel) {
    super.onAttach(viewModel)
    analytics.trackScreenView("Review Tab")
  }

}
