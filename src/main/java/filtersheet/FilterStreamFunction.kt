/*
 * Turns stream values into filter actions for the binder's Rx pipeline. The index chosen at
 * construction picks a branch in each apply overload.
 */
package filtersheet

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import app.account2.SubjectCheckedState
import com.cyriro.android.api.common.Question

class FilterStreamFunction(
    private val index: Int
) : Function<Any, Any>, BiFunction<Any, Any, Any> {
    /**
     * Each branch casts its input, and a value of the wrong type throws ClassCastException.
     */
    override fun apply(value: Any): Any = when (index) {
      0 -> {
        value as Unit
        FilterAction.instance
      }
      2 -> {
        value as Unit
        FilterSideEffect.instance
      }
      3 -> {
        val loadingState = value as LoadingState
        SetLoadingState(loadingState)
      }
      5 -> {
        val questions = value as List<Question>
        // Keeps one entry per subject name in first-seen order, so questions in Math, Math, Art
        // give [Math, Art].
        val subjects = questions.map { it.subject.name }.toSet()
        SetSubjects(subjects.toList())
      }
      6 -> {
        value as FilterAction
      }
      else -> {
        val tapEvent = value as TapEvent
        SetTapEvent(tapEvent)
      }
    }

    override fun apply(first: Any, second: Any): Any = when (index) {
      1 -> {
        // The number is truncated, so 1.0 counts as 1 and selects every subject.
        val selection = (first as Number).toInt()
        val state = second as FilterSheetState
        // 0 clears the selection, 1 selects every subject, anything else keeps it
        SetSelectedSubjects(
            when (selection) {
              0 -> setOf()
              1 -> state.subjects.toSet()
              else -> state.selectedSubjects
            }
        )
      }
      else -> {
        val (subject, isChecked) = first as SubjectCheckedState
        val state = second as FilterSheetState
        val selectedSubjects = state.selectedSubjects
        // Example: selected {A}, checking B gives {A, B}, and unchecking A then gives {B}.
        // Rechecking a subject already present leaves the set unchanged.
        SetSelectedSubjects(
            if (isChecked) {
              selectedSubjects + subject
            } else {
              selectedSubjects - subject
            }
        )
      }
    }
  /**
   * Shared instances, one per index, used by the binder.
   */
  companion object {
    val initialMapper: FilterStreamFunction = FilterStreamFunction(0)

    val selectedSubjectsReducer: FilterStreamFunction = FilterStreamFunction(1)

    val dismissMapper: FilterStreamFunction = FilterStreamFunction(2)

    val loadingStateMapper: FilterStreamFunction = FilterStreamFunction(3)

    val tapEventMapper: FilterStreamFunction = FilterStreamFunction(4)

    val subjectsMapper: FilterStreamFunction = FilterStreamFunction(5)

    val identityMapper: FilterStreamFunction = FilterStreamFunction(6)

    val subjectTapMapper: FilterStreamFunction = FilterStreamFunction(7)
  }
}
