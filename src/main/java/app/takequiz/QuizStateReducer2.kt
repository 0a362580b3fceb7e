package app.takequiz

import Wa.c_2
import Wa.e_2
import Wa.h_2
import app.core.model.BackupMode
import app.core.model.ExamType
import app.core.model.ExplanationTiming
import app.core.model.QuestionType
import app.screens.DraleLorStatsCalculator
import com.cyriro.android.api.common.Answer

/**
 * Serves as a reducer, a filter and a state consumer, with reducerType choosing which reduce
 * branch q runs; branch 0 and 2 cast t1 and fail on any other input type.
 */
internal class QuizStateReducer2(val viewModel: TakeQuizViewModel, private val reducerType: Int) : c_2<TakeQuizState>, h_2<Any, TakeQuizState, Any>, e_2<Any> {

    override fun q(t1: Any, t2: TakeQuizState): Any {
        when (reducerType) {
            0 -> {
                val state = t1 as StateProvider
                val quiz = t2.quiz
                // A mock exam left with zero answers is still reported as finished, so analytics
                // records abandoned attempts.
                if (quiz.mode == ExamType.MOCK_EXAM && quiz.countAnsweredQuestions() == 0) {
                    val params = DraleLorStatsCalculator.buildDraleLorFinishedParams(viewModel.draleLorAnalyticsFactory, quiz, false)
                    viewModel.analytics.trackDraleLorFinished(params)
                }
                return state
            }

            2 -> {
                val t1s = t1 as String
                val quiz = t2.quiz
                val q = quiz.loadedQuestions.getOrNull(t2.selectedQuestionIndex)?.question
                if (!t2.params.isReadOnly && q != null) {
                    // Official marking happens only for single-answer questions in an automatic,
                    // answer-as-you-go quiz that is not a question of the day.
                    val canMarkOfficialAnswers = q.type == QuestionType.MULTIPLE_CHOICE && quiz.submitAnswersMode == BackupMode.AUTOMATIC && quiz.showAnswersMode == ExplanationTiming.AS_I_GO && quiz.mode != ExamType.QOTD
                    // Work on a copy so the incoming state's quiz is never mutated.
                    val newQuiz = quiz.copy()
                    val serial = q.serial
                    val answer = newQuiz.answers.firstOrNull { it.questionSerial == serial }
                    val chosenChoices = answer?.selectedChoices ?: emptySet()
                    val isCorrect: Boolean
                    // Choices can only change while the quiz is unsaved and the question is not finalized
                    if (newQuiz.objectId == null && !newQuiz.finalizedQuestionSerials.contains(serial)) {
                        val selectedChoices: Set<String> = when (q.type) {
                            QuestionType.MULTIPLE_CHOICE -> setOf(t1s)
                            QuestionType.MULTIPLE_RESPONSE -> {
                                // Tapping a chosen response removes it and tapping an unchosen one
                                // adds it, so repeated taps toggle.
                                if (chosenChoices.contains(t1s)) chosenChoices - t1s else chosenChoices + t1s
                            }
                            else -> throw IllegalArgumentException("Unknown question type")
                        }
                        isCorrect = q.isAnswerCorrect(selectedChoices)
                        val newAnswer = Answer(isCorrect, selectedChoices, serial)
                        // The old answer is removed before the new one is added, keeping at most
                        // one answer per serial.
                        answer?.let { newQuiz.answers -= it }
                        newQuiz.answers += newAnswer
                        // Choosing a choice clears any cross-out on it.
                        newQuiz.toggleCrossedOutChoice(serial, t1s, false)
                    } else {
                        // When choices are locked, correctness is still computed from the stored
                        // selection so feedback stays accurate.
                        isCorrect = q.isAnswerCorrect(chosenChoices)
                    }
                    if (canMarkOfficialAnswers) {
                        newQuiz.finalizeQuestion(serial)
                        viewModel.answerFeedbackEvents.m(AnswerFeedback(isCorrect, false))
                    }
                    // A read-only quiz or an out-of-range selected index returns the quiz
                    // unchanged.
                    return SetQuiz(newQuiz)
                }
                return SetQuiz(quiz)
            }
            else -> {
                val quiz = t2.quiz
                when (quiz.mode) {
                    ExamType.QBANK -> {
                        // A question bank quiz already submitted yields the plain state instead of
                        // submitting again.
                        if (t2.hasSubmittedQuiz) return StateProvider
                        var newQuiz = viewModel.getSubmittedQuiz(quiz)
                        // Assumes the submitted quiz has at least one answer; first() throws on an
                        // empty list.
                        val isAnswerCorrect = newQuiz.answers.first().isCorrect
                        viewModel.answerFeedbackEvents.m(AnswerFeedback(isAnswerCorrect, isAnswerCorrect))
                        viewModel.mutableEvents.m(isAnswerCorrect)
                        return SubmitTapped(newQuiz, true)
                    }
                    ExamType.MOCK_EXAM -> return SubmitTapped(quiz, false)
                    else -> {
                        // Other modes submit only when ready or out of time; otherwise the submit
                        // tap carries the quiz as is.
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
        // Events pass only while the current state's loading state equals MetricList.
        val state = viewModel.currentState() as TakeQuizState
        return state.takeQuizLoadingState == MetricList
    }

    override fun c(t: TakeQuizState) {
        viewModel.updateState(t)
    }
}
