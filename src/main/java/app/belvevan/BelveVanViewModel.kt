/*
 * Keeps the screen's PurchaseScreenState, starting from the fragment params with an IDLE tapped
 * state, and derives two outputs from it. navigation maps the tapped state to a BelveVanAction,
 * and viewState formats the texts the view shows from the params.
 */
package app.belvevan

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.lifecycle.SavedStateHandle
import app.base.BaseViewModel
import app.common2.ChoosePlanViewState as NotSelected
import app.common2.Dashboard as SelectExam
import app.common2.SelectExamVersionByName
import app.common2.SelectSubscription
import app.onboarding.selectexam.ResourceProvider
import com.cyriro.android.R
import com.cyriro.android.authentication.common.BelveVanFragmentParams

class BelveVanViewModel(
    savedStateHandle: SavedStateHandle,
    private val resourceProvider: ResourceProvider
) : BaseViewModel<PurchaseScreenState, BelveVanViewState, BelveVanAction>() {

    init {
        // The params argument must be present in the saved state; without it construction fails
        // with IllegalStateException.
        val belveVanParams =
            savedStateHandle.get<BelveVanFragmentParams>("params") ?: throw IllegalStateException(
                "BelveVanFragment requires params argument."
            )
        setState(PurchaseScreenState(belveVanParams, TappedStateNone.IDLE))
    }

    override fun navigation(state: PurchaseScreenState): BelveVanAction {
        val startStudyingTappedState = state.startStudyingTappedState
        // A ContinueState picks the action from its path; for example, a SelectSubscription path
        // gives GoToSelectSubscription with its exam data. LOADING gives SHOW_LOADING, and IDLE or
        // any other tapped state gives NONE.
        return when {
            startStudyingTappedState is ContinueState -> {
                when (startStudyingTappedState.examSelectionPath) {
                    // NotSelected and SelectExam are import aliases matched by equality; a path of
                    // any other kind gives NONE.
                    NotSelected -> BelveVanActions.NOT_SELECTED
                    is SelectExamVersionByName -> GoToSelectExamVersion(
                        startStudyingTappedState.examSelectionPath.examName,
                        startStudyingTappedState.examSelectionPath.examGuid
                    )

                    is SelectSubscription -> GoToSelectSubscription(startStudyingTappedState.examSelectionPath.examData)
                    SelectExam -> BelveVanActions.GO_TO_SELECT_EXAM
                    else -> BelveVanActions.NONE
                }
            }

            startStudyingTappedState == TappedStateNone.LOADING -> {
                BelveVanActions.SHOW_LOADING
            }

            else -> BelveVanActions.NONE
        }
    }

    override fun viewState(state: PurchaseScreenState): BelveVanViewState {
        val resources = resourceProvider.resources
        val params = state.params
        val subscriptionOptionCount = params.purchasedExamNames.size
        val subtitleText = resources.getString(
            R.string.all_exams_price,
            params.purchasedExamNames.size,
            params.examCount,
            params.bundleName
        )
        val quantity = params.examQuestionCount
        val getQuerySyncBatchStatus = resources.getQuantityString(
            R.plurals.question,
            quantity,
        )

        val examQuestionAndSubjectCount = resources.getString(
            R.string.exam_question_and_subject_count,
            params.examSubjectCount,
            quantity,
            getQuerySyncBatchStatus
        )

        // The formatted text must split on single spaces into at least four parts, or indexing
        // throws. Parts one and three are bold, and nothing after the fourth part is appended. For
        // a text like "8 subjects 1200 questions", 8 and 1200 become bold.
        val part = examQuestionAndSubjectCount.split(' ')
        val views = SpannableStringBuilder().append(part[0], StyleSpan(Typeface.BOLD), 17)
            .append(' ').append(part[1]).append(' ').append(part[2], StyleSpan(Typeface.BOLD), 17)
            .append(' ').append(part[3])
        // Needs a non-empty list, since last() throws on empty. A single name is used as is; for
        // ["A", "B", "C"] the result is "A, B", then the conjunction string, then "C", using
        // joinToString's default comma separator.
        val examNameBySubscription =
            if (subscriptionOptionCount == 1) params.purchasedExamNames.first() else "${
                params.purchasedExamNames.dropLast(1).joinToString()
            } ${
                resources.getString(
                    R.string.examNameBySubscriptionDescriptionConjunction
                )
            } ${params.purchasedExamNames.last()}"
        val descriptionText = resources.getString(
            R.string.exam_description_switch_access,
            examNameBySubscription
        )
        return BelveVanViewState(
            subtitleText,
            params.examName,
            params.examDescriptiveName,
            views,
            descriptionText
        )
    }
}
