/*
 * Turns take-quiz inputs into loading states and dialog results. test and apply read the owner's
 * current TakeQuizState instead of their argument, and neither looks at kind; only q branches on
 * it. test lets input through only for a loaded, non-review quiz that is not on break. apply swaps
 * the ExamStateParam placeholder for FullscreenLoading. q either forwards to the shared reducer or
 * maps a tapped dialog button id to a result, recording analytics on the way.
 */
package app.takequiz

import app.core.model.ExamType
import app.screens.DraleLorStatsCalculator

/**
 * Reducers, the loading-state mapper and the loading predicate used by [TakeQuizViewModel];
 * [kind] selects the reducer.
 */
class TakeQuizActions(private val owner: TakeQuizViewModel, private val kind: Int) :
    Wa.c_2<Any, Any, Any>,
    Wa.g_2<Any, Any>,
    Wa.h_2<Any> {

    /**
     * Returns false in review mode, before QuestionsLoaded, or while the quiz is on break.
     */
    override fun test(quizListAction: Any): Boolean {
        val state = quizListAction.let {
            owner.currentState<TakeQuizState>()
        }
        return !state.params.reviewMode && state.takeQuizLoadingState is QuestionsLoaded && !state.quiz.isOnBreak
    }

    override fun apply(t: Any): Any {
        return t.let {
            val state = owner.currentState<TakeQuizState>()
            // Example: a current state of ExamStateParam yields FullscreenLoading, while
            // QuestionsLoaded is returned unchanged.
            if (state.takeQuizLoadingState == ExamStateParam) {
                FullscreenLoading
            } else {
                state.takeQuizLoadingState
            }
        }

    }

    /**
     * kind 0 delegates to the shared reducer and 1 handles dialog buttons.
     */
    override fun q(action: Any, state: Any): Any {
        return when (kind) {
            0 -> {
                TakeQuizViewModel.reduce(
                    owner, action as QuizListAction,
                    state as TakeQuizState
                )
            }
            1 -> {
                // Kind 1 expects the numeric id of the tapped button and a TakeQuizState; other
                // types fail the cast.
                val buttonId = (action as Number).toInt()
                state as TakeQuizState
                val quiz = state.quiz
                // View ids of the dialog buttons
                when (buttonId) {
                    2131362422, 2131362586, 2131362588, 2131362787 -> {
                        // With at least one answer, the quiz returned by owner.submitQuiz is
                        // tracked and carried in the result. With no answers, the finish is
                        // tracked from the unsubmitted quiz and StateProvider is returned.
                        if (quiz.countAnsweredQuestions() > 0) {
                            val gradedQuiz = owner.submitQuiz(quiz)
                            owner.analytics.trackTapped(gradedQuiz)

                            DialogSubmitQuizTapped(gradedQuiz)
                        } else {
                            val factory = owner.draleLorAnalyticsFactory
                            val analyticsParams = DraleLorStatsCalculator.buildDraleLorFinishedParams(factory, quiz, false)

                            owner.analytics.trackDraleLorFinished(analyticsParams)
                            owner.analytics.trackTapped(quiz)

                            StateProvider
                        }
                    }
                    2131362785 -> {
                        DialogChoiceTapped.DISMISS
                    }
                    2131362786 -> {
                        // Quitting syncs the user and clears firstLoad first. The DraleLor
                        // finished event goes out only for mock exams, the tap for every mode.
                        owner.datastore.syncUser()
                        owner.firstLoad = false
                        if (quiz.mode == ExamType.MOCK_EXAM) {
                            val factory = owner.draleLorAnalyticsFactory
                            val analyticsParams = DraleLorStatsCalculator.buildDraleLorFinishedParams(factory, quiz, false)

                            owner.analytics.trackDraleLorFinished(analyticsParams)
                        }
                        owner.analytics.trackTapped(quiz)

                        DialogChoiceTapped.QUIT
                    }
                    else -> throw IllegalStateException("Unknown button tapped in dialog: $buttonId")

                }
            }
            // Kind 3 (the check button) and the flag toggle now stand in TakeQuizViewModel.
            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }
}
