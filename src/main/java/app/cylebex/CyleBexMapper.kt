/*
 * Maps emitted values to data drawn from the CyleBexState, which is read from the view model on
 * every call, and the selector picks one of four mappings. Selector 0 builds date picker
 * parameters, 1 classifies the exam count, 2 turns subscriptions into organizations, and any other
 * value looks up the metadata of a selected exam.
 */
package app.cylebex

import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.Subscription
import app.common2.DatePickerParams
import io.reactivex.rxjava3.functions.Function
import java.util.Optional

class CyleBexMapper(
  private val viewModel: CyleBexViewModel,
  private val selector: Int
) : Function<Any, Any> {
  override fun apply(value: Any): Any = when (selector) {
    0 -> {
      val state = viewModel.state() as CyleBexState
      val formatter = viewModel.examDateFormatter
      val examDate = state.userExamMetadata.scheduledExamDate
      val isoDate = examDate?.iso
      // With no scheduled date the picker opens on the current date and uses the no-date title;
      // otherwise it opens on the stored date with the edit title.
      DatePickerParams(
        initialLocalDate = isoDate ?: formatter.currentDateTimeWrapper.now(),
        titleId = if (isoDate == null) R.string.noExamDateOrReminder else R.string.editExamDateTitle
      )
    }
    1 -> {
      val state = viewModel.state() as CyleBexState
      // Two or more exams give MULTIPLE; zero or one gives SINGLE.
      if (state.allExamMetadatas.size > 1) {
        ExamSelectionType.MULTIPLE
      } else {
        ExamSelectionType.SINGLE
      }
    }
    2 -> {
      @Suppress("UNCHECKED_CAST")
      val subscriptions = value as List<Subscription>
      val examNameValue = (viewModel.state() as CyleBexState).examMetadata.compositeKey.examGuid
      // Keeps only unexpired subscriptions with teach access for this exam's guid, then drops
      // those whose receipt has no license organization.
      subscriptions
        .filter { it.hasTeachAccess(examNameValue) && it.isNotExpired() }
        .mapNotNull { it.receipt.license?.organization }
    }
    else -> {
      val updatedData = value as SelectedExamData.ExamData
      val state = viewModel.state() as CyleBexState
      // Empty Optional when no exam shares the updated composite key.
      Optional.ofNullable(state.allExamMetadatas.firstOrNull { it.compositeKey == updatedData.compositeKey })
    }
  }
}
