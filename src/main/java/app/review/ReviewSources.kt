/*
 * Extension views over ReviewViewModel and UserDataStore that keep no state of their own. The
 * premium stream calls isPremiumExam on subscribe and on every purchase or exam update, ignoring
 * the values those carry. distinctUntilChanged drops repeats, so switching between two premium
 * exams emits nothing. NoEffect is filtered out by identity.
 */
package app.review

import app.account2.UserDataStore
import app.quiz.ReviewTab
import io.reactivex.rxjava3.core.Observable

/*
 * The streams that ReviewPresenter reads off the view model and the datastore, under the names it
 * uses: the state it folds actions into, the tab counts, the effects and the selected tab's rows.
 */

/** The current review state, which each action is folded into. */
internal val ReviewViewModel.viewStateSource: Observable<ReviewState>
  get() = stateSource

internal fun ReviewViewModel.updateState(state: ReviewState) = setState(state)

/** The question count of each tab, after search and subject filters. */
internal val ReviewViewModel.tabSource: Observable<Map<ReviewTab, Int>>
  get() = states.map {
    // Each count is the size of that tab's rows in the grouped state and is recomputed for every
    // state.
    val groups = it.questionRowGroups
    mapOf(
      ReviewTab.ALL to groups.allRows.size,
      ReviewTab.FLAGGED to groups.flaggedRows.size,
      ReviewTab.INCORRECT to groups.incorrectRows.size,
      ReviewTab.CORRECT to groups.correctRows.size
    )
  }

/** The effects of the taps; a state with no tap pending gives none. */
internal val ReviewViewModel.actionSource: Observable<ReviewEffect>
  get() = effectSource.filter { it !== NoEffect }

/** The rows of the selected tab. */
internal val ReviewViewModel.stream: Observable<List<Any>>
  get() = states.map { it.selectedTabRows }

/** Whether the selected exam is unlocked: now, and again on each purchase or exam change. */
internal val UserDataStore.selectedExamStateRelay: Observable<Boolean>
  get() = Observable.merge(purchasedExamsUpdates, selectedExamData.selectedExamData)
    .map { isPremiumExam() }
    .startWith(Observable.fromCallable { isPremiumExam() })
    .distinctUntilChanged()
