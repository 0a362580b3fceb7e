package app.onboarding.selectexam

import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.net.Uri
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.text.bold

// Maps the select-exam screen state to rows; also builds a loader of asset file descriptors from resources.
class ExamStateMapper(
  val resources: Resources,
  @Suppress("UNUSED_PARAMETER") kind: Int
) : g5.t_2<Int, AssetFileDescriptor> {

  override fun n(
    factory: g5.y_2
  ): g5.s_2<Int, AssetFileDescriptor> {
    val loader = factory.b(Uri::class.java, AssetFileDescriptor::class.java)
    return g5.b_2(resources, loader)
  }

  fun mapState(state: ExamScreenState): SelectExamViewState {
    val bundle = state.bundleState
    val subscriptions = state.subscriptions
    val viewState: SelectExamViewState
    if (bundle is Success) {
      // distinctBy keeps the first exam per examId, so comparator 1 decides which duplicate
      // survives. Comparator 0 then sets the display order.
      val exams = bundle.bundle.exams
        .sortedWith(ExamComparator(1))
        .distinctBy { it.examId }
        .sortedWith(ExamComparator(0))
      val hasNoSubscriptions = subscriptions.none()
      val groups = exams.map {
        val questionCount = it.questionCount
        val subjectCount = it.subjects.size
        val subjectString = resources.getQuantityString(2131886095, subjectCount)
        val summary = resources.getString(2132018475, questionCount, subjectCount, subjectString)
        // Needs at least four space-separated words, or indexing throws. Words 1 and 3 are bold,
        // and any words after the fourth are dropped.
        val words = summary.split(' ')
        val description = SpannableStringBuilder()
          .bold { append(words[0]) }
          .append(' ')
          .append(words[1])
          .append(' ')
          .bold { append(words[2]) }
          .append(' ')
          .append(words[3])
        // The label shows when premiumAccess is true or subscriptions contain the exam's key. A
        // null premiumAccess counts as false.
        val premiumAccessLabelVisibility =
          if (it.premiumAccess != true && (hasNoSubscriptions || !subscriptions.contains(it.compositeKey))) {
            View.GONE
          } else {
            View.VISIBLE
          }
        SelectExamRow(
            it.examData,
            it.descriptiveName,
            description,
            premiumAccessLabelVisibility,
            it.compositeKey.value == state.selectedExamData?.compositeKey?.value
        )
      }
      // Only onboarding adds the trailing button row.
      val viewModels = if (state.isOnboarding) {
        listOf<ExamRowItem>(StaticRow.ONBOARDING_HEADER) + groups + listOf(StaticRow.BUTTON)
      } else {
        listOf<ExamRowItem>(StaticRow.HEADER) + groups
      }
      viewState = SelectExamViewState(viewModels)
    } else {
      // Any bundle state other than Success yields no rows, not even a header.
      viewState = SelectExamViewState(emptyList())
    }
    return viewState
  }
}
