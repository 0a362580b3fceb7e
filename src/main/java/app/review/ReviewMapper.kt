/*
 * Each instance acts as one RxJava function, and its kind picks which one. Single-argument apply
 * turns view events into ReviewState actions, or reads the selected tab and its saved scroll
 * position. Two-argument apply merges an event with the current state into a new action. The
 * companion constants are shared instances, one for each kind from 0 to 13, so callers pass a name
 * such as SET_TAB rather than a bare number.
 */
package app.review

import app.quiz.QuestionRowSelectionAndTab
import com.google.android.material.tabs.TabLayout
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import app.quiz.QuestionTab
import com.cyriro.android.api.SelectedExamData

/**
 * Mapping functions of the review tab: turns UI events into state actions and projects
 * values out of a [ReviewState]. [kind] selects the function an instance performs.
 */
class ReviewMapper(private val kind: Int) : Function<Any, Any>, BiFunction<Any, Any, Any> {

  override fun apply(o: Any): Any {
    return when (kind) {
      // The tab's position indexes QuestionTab.entries, so the tab layout order must match the
      // enum order; a position outside that range throws.
      0 -> QuestionTab.entries[(o as TabLayout.Tab).position]
      // A new search starts every tab at the top.
      2 -> SetScroll(ScrollState(0, 0, 0, 0))
      3 -> SetExamData(o as SelectedExamData.ExamData?)
      5 -> SetSearchText((o as CharSequence).toString())
      6 -> SetSubjects(o as Set<String>)
      7 -> SetSelectedTab(o as QuestionTab)
      9 -> QuestionTapped(o as QuestionRowSelectionAndTab)
      10 -> NoSelection
      11 -> SetSelection(o as ReviewSelection)
      12 -> (o as ReviewState).selectedTab
      else -> {
        val state = o as ReviewState
        when (state.selectedTab) {
          QuestionTab.ALL -> state.scrollPositions.allPosition
          QuestionTab.FLAGGED -> state.scrollPositions.flaggedPosition
          QuestionTab.INCORRECT -> state.scrollPositions.incorrectPosition
          QuestionTab.CORRECT -> state.scrollPositions.correctPosition
        }
      }
    }
  }

  override fun apply(o: Any, o1: Any): Any {
    return when (kind) {
      1 -> {
        val subject = o as String
        val state = o1 as ReviewState
        // Drops one subject from the current filter, so {A, B} minus A gives {B}; removing a name
        // that isn't in the set leaves the set unchanged.
        SetSubjects(state.selectedSubjectNames - subject)
      }
      else -> {
        val scrollPosition = o as ReviewTabScrollPosition
        val state = o1 as ReviewState
        val scroll = state.scrollPositions
        // Only the reported tab's entry changes and the other three are copied over. For example,
        // a FLAGGED report at position 7 sets flaggedPosition to 7 and keeps allPosition,
        // incorrectPosition and correctPosition.
        SetScroll(
          when (scrollPosition.tab) {
            QuestionTab.ALL -> scroll.copy(allPosition = scrollPosition.position)
            QuestionTab.FLAGGED -> scroll.copy(flaggedPosition = scrollPosition.position)
            QuestionTab.INCORRECT -> scroll.copy(incorrectPosition = scrollPosition.position)
            QuestionTab.CORRECT -> scroll.copy(correctPosition = scrollPosition.position)
          }
        )
      }
    }
  }

  companion object {
    @JvmField
    val TAB_MAPPER = ReviewMapper(0)

    @JvmField
    val REMOVE_SUBJECT = ReviewMapper(1)

    @JvmField
    val RESET_SCROLL = ReviewMapper(2)

    @JvmField
    val SET_EXAM_DATA = ReviewMapper(3)

    @JvmField
    val SCROLL_REDUCER = ReviewMapper(4)

    @JvmField
    val SET_SEARCH_TEXT = ReviewMapper(5)

    @JvmField
    val SET_SUBJECTS = ReviewMapper(6)

    @JvmField
    val SET_TAB = ReviewMapper(7)

    @JvmField
    val SCROLL_FOR_TAB = ReviewMapper(8)

    @JvmField
    val SELECT_QUESTION = ReviewMapper(9)

    @JvmField
    val CLEAR_SELECTION_MAPPER = ReviewMapper(10)

    @JvmField
    val SET_SELECTION = ReviewMapper(11)

    @JvmField
    val SELECTED_TAB = ReviewMapper(12)

    @JvmField
    val SCROLL_FOR_SELECTED_TAB = ReviewMapper(13)
  }
}
