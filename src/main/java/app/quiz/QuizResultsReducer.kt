/*
 * Serves two roles for the results screen. As a Consumer it logs a referral-card click, and as a
 * BiFunction it folds each action into a new immutable state. The presenter builds a separate
 * instance for each role, and both read the same view model.
 */
package app.quiz

import com.cyriro.android.api.common.ElkEvent

import app.common2.ReferralsDraleLorResults
import app.common2.ReferralsQuizResults

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer

class QuizResultsReducer(
    private val viewModel: QuizResultsViewModel
) : Consumer<Unit>, BiFunction<QuizResultsAction, QuizResultsState, QuizResultsState> {

    // Reports a tap on the referral card action
    override fun accept(t: Unit) {
        // Reads the last state set on the view model instead of taking it from a stream. The cast
        // throws if that state is not a QuizResultsState.
        val state = viewModel.currentState() as QuizResultsState

        val messageConfigSource = state.messageConfigSource
        val referralLabelReporter = viewModel.elkLogger

        // Only these two message sources send an event, each with its own label. Any other source
        // logs nothing.
        if (messageConfigSource is ReferralsQuizResults) {
            val labels = referralLabelReporter.buildLabels()
            referralLabelReporter.sendEvent(
                ElkEvent("ReferralProgramV3", labels, "Quiz results notification click")
            )
        } else if (messageConfigSource is ReferralsDraleLorResults) {
            val labels = referralLabelReporter.buildLabels()
            referralLabelReporter.sendEvent(
                ElkEvent("ReferralProgramV3", labels, "Mock exam results notification click")
            )
        }
    }

    override fun apply(action: QuizResultsAction, state: QuizResultsState): QuizResultsState {
        // As an expression, this when must cover every action type. Each branch copies one field
        // and keeps the rest. For example, a second DismissReferralCard yields a state equal to
        // the first, which the presenter then drops.
        return when (action) {
            is SetQuestionsAndAnswers -> state.copy(questionsAndAnswers = action.questionsAndAnswers)
            is SetGlobalQuestionMetrics -> state.copy(globalQuestionMetrics = action.metrics)
            is SetTapEvent -> state.copy(tapEvent = action.event)
            is DismissCommunityStatsCard -> state.copy(communityCardIsVisible = false)
            is SetPremiumAccess -> state.copy(hasPremiumAccess = action.hasPremiumAccess)
            is DismissReferralCard -> state.copy(showReferralCard = false)
        }
    }
}
