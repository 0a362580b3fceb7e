package app.zaldenix

import app.common2.ExamSelectionResolver
import app.common2.PlanHeader
import app.common2.SelectExamVersion
import app.store.LoginActions
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle

class ExamVersionEffectMapper(
  private val selectionPathHelper: ExamSelectionResolver
) : Wa.g_2<Any, Any> {
  override fun apply(event: Any): Any =
    when (event) {
      is VersionRow -> selectExamVersion(event.examData)
      else -> {
        // Any event other than a VersionRow must be an AppBundle, otherwise the cast throws
        // ClassCastException.
        event as AppBundle
        selectionPathHelper.resolveSelection(PlanHeader)
          .c(LoginActions.RESOLUTION_HANDLER)
      }
    }

  /**
   * Resolves the tapped version and starts the result stream with the THIRD selection state.
   */
  private fun selectExamVersion(examData: ExamData): Any {

    return selectionPathHelper.resolveSelection(SelectExamVersion(examData))
      .j()
      .i(ExamVersionMapper.ROW_MAPPER)
      .o(ExamVersionType.THIRD)
  }
}
