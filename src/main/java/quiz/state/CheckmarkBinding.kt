/*
 * Turns a loaded question into its HeaderState, builds the placeholder page used while loading or
 * after a failure, and decides whether answer cards skip the result border. Labels come from
 * string resources through the given Resources.
 */
package quiz.state

import android.content.res.Resources
import android.text.Html
import app.account2.ExamPreferences
import app.core.model.ExplanationTiming
import app.core.model.QuestionType
import com.cyriro.android.R
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.util.AccessibleText
import java.time.LocalDate

/** Builds a question page's header, and the page shown while the quiz's questions load or fail to. */
class CheckmarkBinding(
    val resources: Resources,
    val choiceLabels: CollapsibleCardBinding,
    val examPreferences: ExamPreferences
) {
    fun buildHeader(reviewMode: Boolean, quiz: Quiz, loadedQuestion: QuestionData, today: LocalDate, number: Int, total: Int): HeaderState {
        val question = loadedQuestion.question
        // Fills question_number_of_total with the two numbers, for example number 3 and total 10.
        val label = numberLabel(number, total)
        // The prompt keeps its HTML for display, paired with the tag-free text that Html.fromHtml
        // produces.
        val prompt = AccessibleText(question.prompt, Html.fromHtml(question.prompt, 0).toString())
        // The last flag is set only for learning questions outside review mode.
        return HeaderState(0, label, question.subject.name, prompt, loadedQuestion.isLearning && !reviewMode)
    }

    fun buildPlaceholder(
        reviewMode: Boolean, quiz: Quiz, today: LocalDate, number: Int, total: Int, isLoading: Boolean, isFailed: Boolean
    ): QuizQuestionViewState {
        // Keeps the number label but leaves the subject and prompt empty while there is no
        // question to show.
        val header = HeaderState(0, numberLabel(number, total), "", AccessibleText("", ""), false)
        return QuizQuestionViewState(
            "", header, null, emptyList(), false, false, false, false, true, 0, null, null, reviewMode,
            false, isLoading, isFailed, 2132018336, 2132018334, false
        )
    }

    private fun numberLabel(number: Int, total: Int): AccessibleText {
        val text = resources.getString(R.string.question_number_of_total, number, total)
        return AccessibleText(text, text)
    }

    companion object {
        /**
         * Whether the answer cards go without the result border: a multiple-correct-response
         * question gets the border and its own explanation card once it is finalized and its result
         * may be shown (in review, after submitting, or as the user goes).
         */
        @JvmStatic
        fun shouldShowExplanation(reviewMode: Boolean, quiz: Quiz, loadedQuestion: QuestionData, isFinalized: Boolean, answer: Answer?): Boolean {
            // The result counts as shown in review mode, when the quiz has an objectId, or when
            // answers are shown as the user goes.
            val resultShown = reviewMode || quiz.objectId != null || quiz.showAnswersMode == ExplanationTiming.AS_I_GO
            // Example: a finalized multiple-correct-response question in review returns false; the
            // same question unfinalized, or any other question type, returns true.
            return loadedQuestion.question.type != QuestionType.MULTIPLE_CORRECT_RESPONSE || !(isFinalized && resultShown)
        }
    }
}
