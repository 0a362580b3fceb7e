/*
 * Provides function objects for a quiz results pipeline. apply maps its input to an event, effect
 * or holder chosen by kind. merge keeps only the global metrics for questions answered in the
 * quiz. The companion holds shared instances for kinds 0 to 5.
 */
package app.quiz

import app.functions.BiCombiner
import app.functions.Mapper
import com.cyriro.android.api.common.GlobalQuestionMetric

class PipelineStep(
    @JvmField val kind: Int,
) : Mapper<Any, Any>, BiCombiner<List<GlobalQuestionMetric>, QuizResultsState, QuizResultsEvent> {

    // kind selects which mapping apply performs
    override fun apply(t: Any): Any {
        // Kinds 2 and 5, and any other unlisted value, take the else branch. Each cast throws
        // ClassCastException if the input has a different type.
        return when (kind) {
            0 -> QuestionTapped(t as QuestionRowSelectionAndTab)
            1 -> RetakeQuizEffect
            3 -> MetricsCollector()
            4 -> BooleanHolder(t as Boolean)
            else -> StateWrapper(t as QuizResultsEffect)
        }
    }

    override fun merge(
        metrics: List<GlobalQuestionMetric>,
        state: QuizResultsState,
    ): SetGlobalQuestionMetrics {
        // For example, answers with serials [3, 8] and metrics for 3, 5 and 8 keep the metrics for
        // 3 and 8, in their original metrics order.
        val quizAnswerSerials = state.quiz.answers
            .map {
                it.questionSerial
            }

        return SetGlobalQuestionMetrics(
            metrics = metrics.filter {
                quizAnswerSerials.contains(it.questionSerial)
            },
        )
    }

    companion object {
        @JvmField
        val STEP_0 = PipelineStep(0)

        @JvmField
        val STEP_1 = PipelineStep(1)

        @JvmField
        val STEP_2 = PipelineStep(2)

        @JvmField
        val STEP_3 = PipelineStep(3)

        @JvmField
        val STEP_4 = PipelineStep(4)

        @JvmField
        val STEP_5 = PipelineStep(5)
    }
}
