/*
 * Builds the question-loading stream, renders states and reduces actions against the owner's
 * current TakeQuizState. apply picks a question source from the quiz and its params and sends the
 * result through LoadQuestionsMapper. It hands that result to Ta.e_2.j together with a 500 ms
 * timer on the IO scheduler whose tick TakeQuizActions.apply turns into a loading state. The chain
 * then continues through BooleanHolder, ExamStateParam and QuizStateReducer.VIEW_STATE_MAPPER. c
 * renders each state it receives, and q toggles community stats for kind 3 and forwards everything
 * else to the shared reducer.
 */
package app.takequiz

import app.core.model.ExamType
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import java.util.concurrent.TimeUnit

/**
 * Effect mappers, reducers and the render consumer used by [TakeQuizViewModel];
 * [kind] selects the step. Kind 1 (the level-up progress) now stands in LevelUpProgressMapper, and
 * the question-load branch with its 500 ms slow-load timer in TakeQuizViewModel.start.
 */
class TakeQuizEffects(
    private val owner: TakeQuizViewModel,
    private val kind: Int
) :
    Wa.e_2<Any>,
    Wa.g_2<Any, Any>,
    Wa.c_2<Any, Any, Any> {

    override fun apply(t: Any): Any {
        // Every kind takes this branch, and the input must be Unit.
        return when (kind) {
            else -> {
                t as Unit
                val state: TakeQuizState = owner.currentState<TakeQuizState>()
                val params = state.params
                val quiz: Quiz = params.quiz
                val datastore = owner.datastore

                // Serials already on the quiz are resolved from cached questions in serial order.
                // Unknown serials are dropped and a repeated serial adds its question again; for
                // example, serials [a, c] against cached [a, b] give [a].
                val requestSingle = if (quiz.questionSerials.isNotEmpty()) {
                    // Mock exams search the flagged questions and every other mode the regular
                    // ones; with no cached examQuestions the list is empty.
                    val questions = if (quiz.mode == ExamType.MOCK_EXAM) {
                        datastore.examQuestions?.flaggedQuestions.orEmpty()
                    } else {
                        datastore.examQuestions?.regularQuestions.orEmpty()
                    }
                    val questionsForQuiz = mutableListOf<Question>()

                    quiz.questionSerials.forEach { serial ->
                        val question = questions.find { question ->
                            serial == question.serial
                        }

                        if (question != null) {
                            questionsForQuiz.add(question)
                        }
                    }

                    Ta.e_2.h(questionsForQuiz)
                } else if (quiz.mode == ExamType.MOCK_EXAM) {
                    // Without serials, the request is taken from params by mode; if that request
                    // is null, requestSingle is null and fb.p_2.G is used below.
                    params.fetchDraleLorQuestionsRequest?.let { request ->
                        datastore.fetchDraleLorQuestions(request).j()
                    }
                } else if (quiz.mode == ExamType.LEVEL_UP) {
                    params.fetchLevelUpQuizQuestionsRequest?.let { request ->
                        datastore.fetchLevelUpQuizQuestions(request).j()
                    }
                } else {
                    params.fetchQuizQuestionsRequest?.let { request ->
                        datastore.fetchQuizQuestions(request).j()
                    }
                }

                Ta.e_2.j(
                    (requestSingle ?: fb.p_2.G)
                        .i(LoadQuestionsMapper(owner, quiz)),

                    Ta.e_2.u(
                        TIMEOUT_MILLIS,
                        TimeUnit.MILLISECONDS,
                        owner.ioScheduler
                    )
                        .i(TakeQuizActions(owner, 2))
                )
                    .o(BooleanHolder)
                    .q(ExamStateParam)
                    .i(QuizStateReducer.VIEW_STATE_MAPPER)
            }
        }
    }

    override fun c(t: Any) {
        t as TakeQuizState
        owner.render(t)
    }

    override fun q(action: Any, state: Any): Any {
        return action.let {
            when (kind) {
                3 -> {
                    action as Unit
                    action.let {
                        // Flips the current flag and tracks the new value, so true becomes false
                        // and false is tracked.
                        val showCommunityStats = !(state as TakeQuizState).showCommunityStats
                        owner.analytics.trackCommunityStatsTapped(showCommunityStats)

                        SetCommunityStats(showCommunityStats)
                    }
                }
                else -> {
                    TakeQuizViewModel.reduce(
                        owner, action as QuizListAction,
                        state as TakeQuizState
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Delay of the timer whose tick maps to a loading state.
         */
        private const val TIMEOUT_MILLIS = 500L
    }
}
