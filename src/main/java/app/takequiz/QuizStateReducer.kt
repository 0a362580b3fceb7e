/*
 * Packs many small stream functions into one class: each companion instance fixes a mode, and the
 * mode picks the branch run by apply for one input or by q for two inputs, where the second is
 * usually the current TakeQuizState. Most branches cast their inputs and wrap the result in an
 * action such as SetQuiz, SetQotd or SetShowExplanation. Quiz changes build a new quiz through
 * copy rather than assigning fields of the incoming one. test ignores mode and matches a fixed set
 * of menu ids.
 */
package app.takequiz

import app.core.model.ExamType
import app.core.model.ExplanationTiming
import app.questiongrid.QuestionGridTab
import com.cyriro.android.R
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.UserExamMetadata
import util.Optionals
import java.util.Optional

// One instance per mode; each mode is a separate mapper, reducer or filter used by the quiz streams
internal class QuizStateReducer(private val mode: Int) :
    Wa.g_2<Any, Any>, Wa.c_2<Any, Any, Any>, Wa.h_2<Any> {

    /**
     * Each field is one shared instance bound to a mode number, and that number alone decides
     * which branch of apply or q runs.
     */
    companion object {
        @JvmField
        internal val CONSTANT_MARKER = QuizStateReducer(0)

        @JvmField
        internal val QUESTION_SEEN_MAPPER = QuizStateReducer(1)

        @JvmField
        internal val STATE_WITH_SERIALS = QuizStateReducer(2)

        @JvmField
        @Suppress("ObjectPropertyName")
        internal val ANSWERED_LIST_SELECTOR = QuizStateReducer(3)

        @JvmField
        internal val SERIAL_SELECTOR = QuizStateReducer(4)

        @JvmField
        @Suppress("ObjectPropertyName")
        internal val EXAM_METADATA_MAPPER = QuizStateReducer(5)

        @JvmField
        @Suppress("ObjectPropertyName")
        internal val FLAGGED_SERIALS_MAPPER = QuizStateReducer(6)

        @JvmField
        @Suppress("ObjectPropertyName")
        internal val COMMUNITY_STATS_MAPPER = QuizStateReducer(7)

        @JvmField
        internal val LOADING_STATE_MAPPER = QuizStateReducer(8)

        @JvmField
        @Suppress("ObjectPropertyName")
        internal val QOTD_MAPPER = QuizStateReducer(9)

        @JvmField
        @Suppress("ObjectPropertyName")
        internal val TRUE_PROPERTY_MAPPER = QuizStateReducer(10)

        @JvmField
        @Suppress("ObjectPropertyName")
        internal val FALSE_PROPERTY_MAPPER = QuizStateReducer(11)

        @JvmField
        @Suppress("ObjectPropertyName")
        internal val QUESTION_ANSWER_REDUCER = QuizStateReducer(12)

        @JvmField
        @Suppress("ObjectPropertyName")
        internal val QUIZ_SUBMIT_REDUCER = QuizStateReducer(13)

        @JvmField
        @Suppress("ObjectPropertyName")
        internal val GRID_TAB_MAPPER = QuizStateReducer(14)

        @JvmField
        @Suppress("ObjectPropertyName")
        internal val PREVIOUS_QUESTION_REDUCER = QuizStateReducer(15)

        @JvmField
        @Suppress("ObjectPropertyName")
        internal val NEXT_QUESTION_REDUCER = QuizStateReducer(16)

        @JvmField
        @Suppress("ObjectPropertyName")
        internal val MOCK_EXAM_REDUCER = QuizStateReducer(17)

        @JvmField
        @Suppress("ObjectPropertyName")
        internal val EXPLANATION_REDUCER = QuizStateReducer(18)

        @JvmField
        internal val PASSAGE_REDUCER = QuizStateReducer(19)

        @JvmField
        internal val STATE_PROVIDER_MAPPER = QuizStateReducer(20)

        @JvmField
        internal val DURATION_REDUCER = QuizStateReducer(21)
    }


    /**
     * Dispatches one-input modes; any mode without its own branch falls to else and wraps the
     * input in SetTapEvent, so an input that is not a QuizAction throws ClassCastException there.
     */
    override fun apply(it: Any): Any {
        return when (mode) {
            0 -> {
                Event
            }

            1 -> {
                it as Unit
                StateEvents
            }

            // In review, or with AS_I_GO timing, the finalized serials count as answered;
            // otherwise only answers with at least one selected choice do. Example: answers for A
            // with choices [x] and B with [] give [A].
            3 -> {
                it as TakeQuizState
                if (it.params.isReview || it.quiz.showAnswersMode == ExplanationTiming.AS_I_GO) {
                    it.quiz.finalizedQuestionSerials
                } else {
                    it.quiz.answers
                        .filter { s -> s.selectedChoices.isNotEmpty() }
                        .map { it.questionSerial }
                }
            }

            5 -> {
                it as Unit
                ViewEvents.SHOW
            }

            6 -> {
                it as UserExamMetadata
                // A null flaggedQuestions becomes an empty list, so SetFlaggedQuestionSerials
                // always receives a list.
                SetFlaggedQuestionSerials(it.flaggedQuestions ?: emptyList())
            }

            7 -> {
                SetCommunityStatsEnabled(it as Boolean)
            }

            8 -> {
                SetLoadingState(it as MetricsCollector)
            }

            9 -> {
                // The Optional is unwrapped through Optionals.orNull, so SetQotd takes a nullable
                // Question.
                it as Optional<*>
                SetQotd(Optionals.orNull(it) as Question?)
            }

            // Modes 10 and 11 build the same (String, Boolean) shape that mode 12 unpacks as
            // choice and crossedOut.
            10 -> {
                Pair(it as String, true)
            }

            11 -> {
                Pair(it as String, false)
            }

            14 -> {
                SetSelectedQuestionGridTab(it as QuestionGridTab)
            }

            else -> {
                SetTapEvent(it as QuizAction)
            }
        }
    }

    /**
     * Ignores mode: passes only when the number's int value equals one of six menu ids; a
     * non-Number input throws ClassCastException.
     */
    override fun test(it: Any): Boolean {
        val itInt = (it as Number).toInt()
        return itInt == R.id.quiz_find_issue || itInt == R.id.quiz_take_break || itInt == R.id.quiz_copy_paste
                || itInt == R.id.quiz_ask_the_expert || itInt == R.id.quiz_grid || itInt == R.id.quiz_search
    }

    /**
     * Dispatches two-input modes; every branch except mode 2 casts the second input to
     * TakeQuizState.
     */
    override fun q(any: Any, any2: Any): Any {
        return when (mode) {
            2 -> {
                Pair(any as TakeQuizViewState, any2 as List<*>)
            }

            // Toggles the crossed-out mark of a choice on the selected question, applied to a copy
            // of the quiz. In review, or when selectedQuestionIndex is outside loadedQuestions so
            // getOrNull yields null, the current quiz is wrapped in SetQuiz unchanged.
            12 -> {
                any as Pair<*, *>
                any2 as TakeQuizState
                val choice = any.first as String
                val crossedOut = any.second as Boolean
                val question =
                    any2.loadedQuestions.getOrNull(any2.quiz.selectedQuestionIndex)?.question
                if (!any2.params.isReview && question != null) {
                    SetQuiz(
                        any2.quiz.copy().also { quiz ->
                            quiz.toggleCrossedOutChoice(question.serial, choice, crossedOut)
                        }
                    )
                } else {
                    SetQuiz(any2.quiz)
                }
            }

            13 -> {
                any as Unit
                any2 as TakeQuizState
                // One copy both completes the quiz and turns off submitting, so the two flags
                // change together.
                SetQuiz(any2.quiz.copy(canSubmitQuiz = false, isCompleted = true))
            }

            15 -> {
                any as Unit
                any2 as TakeQuizState
                // Returns a bare index, not an action; clamped at 0, so 3 gives 2 and 0 stays 0.
                maxOf(any2.quiz.selectedQuestionIndex - 1, 0)
            }

            16 -> {
                any as Unit
                any2 as TakeQuizState
                // Clamped to the last index: with 5 serials, index 2 gives 3 and index 4 stays 4.
                minOf(
                    any2.quiz.selectedQuestionIndex + 1,
                    any2.quiz.questionSerials.size - 1
                )
            }

            17 -> {
                val intVal = (any as Number).toInt()
                any2 as TakeQuizState
                // Moves to the given index and recomputes canSubmitQuiz: true only outside review,
                // in a MOCK_EXAM not resumed from a break, with at least one question and as many
                // answers as questions. Example: 10 serials and 10 answers allow submitting; 9
                // answers do not.
                SetQuiz(any2.quiz.copy(
                    selectedQuestionIndex = intVal,
                    canSubmitQuiz = any2.quiz.let { quiz ->
                        !any2.params.isReview
                                && quiz.mode == ExamType.MOCK_EXAM
                                && !quiz.resumedFromBreak
                                && quiz.questionSerials.isNotEmpty()
                                && quiz.answers.size == quiz.questionSerials.size
                    }
                ))
            }

            18 -> {
                // Flips the flag for this serial: a missing or false entry gives true, and true
                // gives false.
                SetShowExplanation(
                    any as String,
                    (any2 as TakeQuizState).showExplanationByQuestionSerial[
                            any
                    ] != true
                )
            }

            19 -> {
                // Same flip as mode 18, read from showPassageByQuestionSerial.
                SetShowPassage(
                    any as String,
                    (any2 as TakeQuizState).showPassageByQuestionSerial[
                            any
                    ] != true
                )
            }

            else -> {
                (any as Number).toLong()
                // The emitted number is cast but unused; each tick subtracts one second from
                // remainingSeconds.
                any2 as TakeQuizState
                // Example: remainingSeconds 60 becomes 59 in the new quiz; no lower bound is
                // applied here, so a tick at 0 gives -1.
                SetQuiz(
                    (any2.quiz.copy(
                        remainingSeconds = any2.quiz.remainingSeconds - 1L
                    ))
                )
            }
        }
    }
}
