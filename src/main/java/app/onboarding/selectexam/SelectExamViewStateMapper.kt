/*
 * Builds the select-exam rows from the screen state. With a Success bundle it keeps one metadata
 * entry per exam guid and sorts the survivors by name. Each survivor becomes an exam row with a
 * summary in which some words are bold, a premium label visibility and a selected flag. A header
 * frames the rows, and onboarding also appends the button row. Any other bundle state gives an
 * empty list.
 */
package app.onboarding.selectexam

import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.text.bold
import app.shortcut.SubscriptionUtils

/**
 * The select-exam branch of the merged ExamStateMapper.kt (its other branch is a Glide asset
 * loader), moved here: maps the screen state to the rows of the list.
 */
class SelectExamViewStateMapper(val resources: Resources) {

  fun mapState(state: ExamScreenState): SelectExamViewState {
    val bundle = state.getBundleState
    val subscriptions = state.subscriptions
    val viewState: SelectExamViewState
    // For example, guid G at versions 1 and 2 plus guid H: the version sort puts G v2 first,
    // distinctBy keeps it and drops G v1, and the name sort then orders G v2 and H.
    if (bundle is Success) {
      // distinctBy keeps the first exam per examId, so comparator 1 decides which duplicate
      // survives. Comparator 0 then sets the display order.
      val exams = bundle.bundle.exams
        .sortedWith(ExamComparator(1))
        .distinctBy { it.examGuid }
        .sortedWith(ExamComparator(0))
      // Computed once per state; with no subscriptions the per-exam hasSubscriptionForKey lookup
      // is skipped.
      val hasNoSubscriptions = subscriptions.none()
      val groups = exams.map {
        val questionCount = it.activeQuestionCount
        val subjectCount = it.subjects.size
        val subjectString = resources.getQuantityString(2131886095, subjectCount)
        // The format arguments are, in order, questionCount, subjectCount and the quantity string
        // picked for subjectCount.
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
        // The label shows when the exam is free or a subscription covers the exam's key. A
        // null isFree counts as false.
        val premiumAccessLabelVisibility =
          if (it.isFree != true && (hasNoSubscriptions || !SubscriptionUtils.hasSubscriptionForKey(subscriptions, it.compositeKey))) {
            View.GONE
          } else {
            View.VISIBLE
          }
        // A row is selected when its compositeKey equals the selected exam's key; with no selected
        // exam, every row is unselected.
        SelectExamExamRow(
            it.examData,
            it.descriptiveName,
            description,
            premiumAccessLabelVisibility,
            it.compositeKey == state.selectedExamData?.compositeKey
        )
      }
      // Only onboarding adds the trailing button row.
      val viewModels = if (state.isOnboarding) {
        // For example, three exams give five rows here and four in the branch below.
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
