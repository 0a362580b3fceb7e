/*
 * Builds filter sheet params from the current state's available questions. Subjects start selected
 * unless they are disabled. Counts are taken over all questions. For example, questions A, A, B
 * with B disabled give the selection {A} and the counts A=2, B=1.
 */
package app.cylebex

import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment
import io.reactivex.rxjava3.functions.Function

class FilterParamsMapper(
  private val viewModel: CyleBexViewModel
) : Function<Any, Any> {
  override fun apply(value: Any): Any {
    val state = viewModel.state() as CyleBexState
    val allQuestions = state.availableQuestions
    val questionSubjects = allQuestions.map { it.subject.name }
    // A null disabled list yields null here, and null is not true, so every subject stays visible.
    val visibleQuestionSubjects = questionSubjects.filter { subject ->
      state.userExamMetadata.disabledSubjects?.contains(subject) != true
    }
    val selectedSubjects = visibleQuestionSubjects.toSet()
    val questionsBySubject = allQuestions.groupBy { it.subject.name }.mapValues { it.value.size }

    return FilterBottomSheetFragment.Params(
      selectedSubjects,
      questionsBySubject,
      true
    )
  }
}
