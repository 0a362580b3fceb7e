/*
 * Builds the quiz pages' data for the loaded questions, keeping their given order. It reads the
 * view model's data store for the level-up reset, past quizzes and stored metrics, and collects
 * the questions never answered correctly since the reset. Each question then gets its metric, its
 * hint flag and a copy of its choices shuffled by one generator seeded from the quiz's start time.
 */
package app.takequiz

import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import io.reactivex.rxjava3.functions.Function
import quiz.state.QuestionData
import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlin.random.Random

/**
 * Turns the loaded questions of a quiz into the pages' data: each question's stored metric, its
 * choices in a shuffled order seeded by the quiz, and whether it is still being learned. Moved
 * from the merged QuestionViewStateMapper (its view-model branch).
 */
internal class LoadQuestionsMapper(private val first: Any, private val second: Any) : Function<List<Question>, QuestionsLoaded> {

    override fun apply(questions: List<Question>): QuestionsLoaded {
        // first must be the TakeQuizViewModel and second the Quiz, or these casts throw.
        val viewModel = first as TakeQuizViewModel
        val quiz = second as Quiz
        val questionDataForCurrentUtcDay = viewModel.datastore.userExamMetadata?.latestLevelUpReset

        // Only answers after the latest level-up reset count; the reset date may be null.
        val recentAnswers = viewModel.datastore.questions.asSequence()
            .filter { it.isAfterLevelUpReset(questionDataForCurrentUtcDay) }
            .flatMap { it.answers }
        // Answers from all counted quizzes are pooled per serial, so one correct answer anywhere
        // clears the hint.
        val mapOfLists = recentAnswers.groupBy { it.questionSerial }
        // Serials of questions that were answered but never correctly
        val serials = mapOfLists.filterValues { answers -> answers.none { it.isCorrect } }.keys.toList()

        // Seeded from the quiz so the choice order is reproducible
        val questionFlowShuffler = Random(quiz.startedAt.iso.toEpochSecond(ZoneOffset.UTC))
        // One shared generator across questions, so each question's order depends on its position
        // in the list.
        val map = questions.map { question ->
            val defaultGlobalQuestionMetric = GlobalQuestionMetric(0, 0, question.serial, emptyMap())
            // Questions with no stored metric get an empty zero-count one.
            val favStatus = viewModel.datastore.favoriteQuestionIds.firstOrNull { it.questionSerial == question.serial } ?: defaultGlobalQuestionMetric
            // The shuffle works on a copy, leaving the question's own choices in their order.
            val newChoices = question.choices.toMutableList()

            // Fisher-Yates shuffle: for 4 choices, j runs 3, 2, 1 and each swaps with an index
            // from 0 to j.
            for (j in newChoices.lastIndex downTo 1) {
                // nextInt(j + 1) returns 0 to j inclusive, so a choice may stay in place. Zero or
                // one choice skips the loop.
                val l = questionFlowShuffler.nextInt(j + 1)
                // Swap idiom: also reads newChoices[j] before writing it, so with j = 3 and l = 1,
                // A B C D becomes A D C B.
                newChoices[l] = newChoices[j].also { newChoices[j] = newChoices[l] }
            }

            // A serial not answered since the reset is absent from serials, so its question shows
            // no hint.
            val showHint = serials.contains(question.serial)

            QuestionData(question, newChoices, favStatus, showHint)
        }

        return QuestionsLoaded(map)
    }

    /** A quiz counts after the reset when it was made after it; with no reset every quiz counts. */
    private fun Quiz.isAfterLevelUpReset(reset: LocalDateTime?): Boolean = reset == null || createdAt.isAfter(reset)
}
