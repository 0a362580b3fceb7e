package app.takequiz

import Wa.g_2
import android.support.v4.media.session.b_2
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import quiz.state.QuestionData
import v7.a_2
import kotlin.random.Random

/**
 * Fields are untyped because each constructor stores different objects; apply and d each cast them
 * back and fail if used with the other constructor.
 */
internal class QuestionViewStateMapper private constructor(private val first: Any, private val second: Any) : g_2<List<Question>, QuestionsLoaded>, a_2 {

    constructor(viewModel: TakeQuizViewModel, quiz: Quiz) : this(first = viewModel, second = quiz)

    // The given trimmers are tried in turn; a fallback trimmer limited to 1024 frames runs last if still too long
    constructor(vararg trimmers: a_2) : this(first = trimmers, second = J9.S_2().apply { G = 1024 })

    override fun apply(questions: List<Question>): QuestionsLoaded {
        val viewModel = first as TakeQuizViewModel
        val quiz = second as Quiz
        val questionDataForCurrentUtcDay = viewModel.datastore.userExamMetadata?.latestLevelUpReset

        // Only answers after the latest level-up reset count; the reset date may be null.
        val recentAnswers = viewModel.datastore.questionIds.asSequence()
            .filter { it.isAfterLevelUpReset(questionDataForCurrentUtcDay) }
            .flatMap { it.answers }
        val mapOfLists = recentAnswers.groupBy { it.questionSerial }
        // Serials of questions that were answered but never correctly
        val serials = mapOfLists.filterValues { answers -> answers.none { it.isCorrect } }.keys.toList()

        // Seeded from the quiz so the choice order is reproducible
        val questionFlowShuffler = Random(b_2.N(quiz.startedAt.value))
        // One shared generator across questions, so each question's order depends on its position
        // in the list.
        val map = questions.map { question ->
            val defaultGlobalQuestionMetric = GlobalQuestionMetric(0, 0, question.serial, emptyList())
            // Questions with no stored metric get an empty zero-count one.
            val favStatus = viewModel.datastore.favoriteQuestionIds.firstOrNull { it.questionSerial == question.serial } ?: defaultGlobalQuestionMetric
            val newChoices = question.choices.toMutableList()

            // Fisher-Yates shuffle: for 4 choices, j runs 3, 2, 1 and each swaps with an index
            // from 0 to j.
            for (j in newChoices.lastIndex downTo 1) {
                val l = questionFlowShuffler.nextInt(j + 1)
                newChoices[l] = newChoices[j].also { newChoices[j] = newChoices[l] }
            }

            val showHint = serials.contains(question.serial)

            QuestionData(question, newChoices, favStatus, showHint)
        }

        return QuestionsLoaded(map)
    }

    override fun d(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces of 1024 frames or fewer are returned untouched.
        if (elements.size <= 1024) {
            return elements
        }
        @Suppress("UNCHECKED_CAST")
        val trimmers = first as Array<out a_2>
        var trimmed = elements
        for (trimmer in trimmers) {
            if (trimmed.size <= 1024) {
                break
            }
            // Each trimmer starts again from the full trace
            trimmed = trimmer.d(elements)
        }
        // If every trimmer leaves over 1024 frames, the fallback trims the last result.
        return if (trimmed.size > 1024) (second as J9.S_2).d(trimmed) else trimmed
    }
}
