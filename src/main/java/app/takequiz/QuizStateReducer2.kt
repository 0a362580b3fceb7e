/*
 * Turns a submit action and the current TakeQuizState into a result for the view model. For a mock
 * exam it may record an analytics event. Otherwise it decides from the quiz mode whether to submit
 * the quiz now or return it unsubmitted. test checks the view model's own loading state, and c
 * writes a state back through updateState.
 */
package app.takequiz

import Wa.c_2
import Wa.e_2
import Wa.h_2
import app.core.model.ExamType
import app.screens.DraleLorStatsCalculator

/**
 * Serves as a reducer, a filter and a state consumer, with reducerType choosing which reduce
 * branch q runs; branch 0 casts t1 and fails on any other input type. Branch 2 (a tapped choice)
 * now stands in TakeQuizViewModel.onChoiceTapped.
 */
internal class QuizStateReducer2(val viewModel: TakeQuizViewModel, private val reducerType: Int) : c_2<TakeQuizState>, h_2<Any, TakeQuizState, Any>, e_2<Any> {

    override fun q(t1: Any, t2: TakeQuizState): Any {
        when (reducerType) {
            0 -> {
                val state = t1 as StateProvider
                val quiz = t2.quiz
                // The finished event is tracked only for a mock exam with zero answered questions.
                if (quiz.mode == ExamType.MOCK_EXAM && quiz.countAnsweredQuestions() == 0) {
                    val params = DraleLorStatsCalculator.buildDraleLorFinishedParams(viewModel.draleLorAnalyticsFactory, quiz, false)
                    viewModel.analytics.trackDraleLorFinished(params)
                }
                return state
            }
            else -> {
                // Every reducerType other than 0 runs this submit logic.
                val quiz = t2.quiz
                when (quiz.mode) {
                    ExamType.QBANK -> {
                        // An already submitted QBANK quiz returns StateProvider, so feedback is
                        // not sent twice.
                        if (t2.hasSubmittedQuiz) return StateProvider
                        var newQuiz = viewModel.getSubmittedQuiz(quiz)
                        // Only the first answer decides correctness, and first() throws if answers
                        // is empty.
                        val isAnswerCorrect = newQuiz.answers.first().isCorrect
                        viewModel.answerFeedbackEvents.m(AnswerFeedback(isAnswerCorrect, isAnswerCorrect))
                        viewModel.mutableEvents.m(isAnswerCorrect)
                        return SubmitTapped(newQuiz, true)
                    }
                    // A mock exam is never submitted here.
                    ExamType.MOCK_EXAM -> return SubmitTapped(quiz, false)
                    else -> {
                        // Time running out forces submission even with unanswered questions.
                        if (quiz.isReadyToSubmit() || quiz.isTimeUp()) {
                            return SubmitTapped(viewModel.getSubmittedQuiz(quiz), true)
                        } else {
                            return SubmitTapped(quiz, false)
                        }
                    }
                }
            }
        }
    }

    override fun test(t: Any): Boolean {
        // Ignores t and reads the view model's current state instead.
        val state = viewModel.currentState() as TakeQuizState
        return state.takeQuizLoadingState == MetricList
    }

    override fun c(t: TakeQuizState) {
        viewModel.updateState(t)
    }
}
