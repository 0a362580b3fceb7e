/*
 * Builds the question grid sheet's view state from the current quiz state. Each question becomes
 * one cell, and the cell is sorted into flagged, answered and unanswered groups. The selected tab
 * decides which group is shown and how many columns it uses. The two dependencies are kept as
 * Any-typed fields and cast back when used. Tab labels always carry the sizes of all four groups.
 */
package app.takequiz

import android.content.res.Resources
import app.collections.ListUtils
import app.questiongrid.EmptyTabPlaceholder
import app.questiongrid.QuestionCell
import app.questiongrid.QuestionGridSheetViewState
import quiz.state.CheckmarkBinding
import com.cyriro.android.R
import com.cyriro.android.util.AccessibleText

class SessionMapper {
    val primarySource: Any
    val secondarySource: Any

    constructor(questionViewStateMapper: CheckmarkBinding, resources: Resources) {
        primarySource = questionViewStateMapper
        secondarySource = resources
    }

    /**
     * Typed views over the Any fields; the constructor's parameter types make sure these casts
     * match.
     */
    val questionViewStateMapper: CheckmarkBinding get() = primarySource as CheckmarkBinding
    val resources: Resources get() = secondarySource as Resources

    /**
     * Questions are numbered from 1 in the order of quiz.questionSerials. A question counts as
     * answered when any answer carries its serial, so each question costs one scan of the answers.
     */
    fun buildQuestionItems(takeQuizState: TakeQuizState): QuestionGridSheetViewState {
        val quiz = takeQuizState.quiz
        val allCells = ArrayList<QuestionCell>()
        val flaggedCells = ArrayList<QuestionCell>()
        val unansweredCells = ArrayList<QuestionCell>()
        val answeredCells = ArrayList<QuestionCell>()
        quiz.questionSerials.forEachIndexed { index, questionSerial ->
            val i = index + 1
            val isFlagged = takeQuizState.flaggedQuestionSerials.contains(questionSerial)
            val isAnswered = quiz.answers.any { answer ->
                answer.questionSerial == questionSerial
            }
            // Answered cells get the highlighted icon while flagging changes the colors below, so
            // a cell can show both states at once.
            val drawableRes = if (isAnswered) R.drawable.answered_highlighted else R.drawable.plain_unanswered_square

            // The spoken description reads the number, then the marked label if flagged, then
            // answered or unanswered, joined by commas. For example, question 2 flagged and
            // unanswered reads number, marked, unanswered.
            val stringBuilder = StringBuilder()
            stringBuilder.append((secondarySource as Resources).getString(R.string.label_question_number, i))
            stringBuilder.append(", ")
            if (isFlagged) {
                stringBuilder.append(secondarySource.getString(R.string.marked_questions_label))
                stringBuilder.append(", ")
            }
            if (isAnswered) {
                stringBuilder.append(secondarySource.getString(R.string.answered_questions_label))
            } else {
                stringBuilder.append(secondarySource.getString(R.string.unanswered_questions_label))
            }

            // Flagged cells get a blue background with white text; all others get a fixed
            // background resource with gray text.
            val cell = QuestionCell(
                index = index,
                backgroundRes = if (isFlagged) R.color.blue1 else 2131099786,
                textColorRes = if (isFlagged) R.color.white else R.color.gray11,
                text = AccessibleText(i.toString(), stringBuilder),
                flagged = isFlagged,
                iconRes = drawableRes
            )
            // Each cell goes into allCells, into flaggedCells when flagged, and into exactly one
            // of answered or unanswered, so the all count always equals answered plus unanswered.
            allCells.add(cell)
            if (isFlagged) {
                flaggedCells.add(cell)
            }
            if (isAnswered) {
                answeredCells.add(cell)
            } else {
                unansweredCells.add(cell)
            }
        }
        var shownItems: List<Any>
        // Tab ordinals: 0 all, 1 flagged, 2 unanswered, 3 answered; an empty tab shows a single placeholder.
        val ordinal = takeQuizState.selectedQuestionGridTab.ordinal
        var spanCount: Int
        when (ordinal) {
            // The all tab never shows a placeholder: a quiz with no questions gives an empty list
            // at three columns.
            0 -> {
                spanCount = 3
                shownItems = allCells
            }
            1 -> {
                // Cells use three columns; the placeholder uses one so it spans the full width.
                if (flaggedCells.isNotEmpty()) {
                    spanCount = 3
                    shownItems = flaggedCells
                } else {
                    spanCount = 1
                    shownItems = listOf(EmptyTabPlaceholder.NO_FLAGGED)
                }
            }
            2 -> {
                if (unansweredCells.isNotEmpty()) {
                    spanCount = 3
                    shownItems = unansweredCells
                } else {
                    spanCount = 1
                    shownItems = listOf(EmptyTabPlaceholder.NO_UNANSWERED)
                }
            }
            3 ->
                if (answeredCells.isNotEmpty()) {
                    spanCount = 3
                    shownItems = answeredCells
                } else {
                    spanCount = 1
                    shownItems = listOf(EmptyTabPlaceholder.NO_ANSWERED)
                }
            else -> {
                // Reached only for an ordinal outside 0 to 3.
                throw NoWhenBranchMatchedException()
            }
        }
        // Example: 5 questions, 2 flagged and 3 answered give the labels 5, 2, 2 and 3.
        val selectedTab = takeQuizState.selectedQuestionGridTab
        // Every tab label shows its full size, even when another tab is open.
        return QuestionGridSheetViewState(
            selectedTab,
            allCells.size.toString(),
            flaggedCells.size.toString(),
            unansweredCells.size.toString(),
            answeredCells.size.toString(),
            ListUtils.toStableList(shownItems),
            spanCount
        )
    }
}
