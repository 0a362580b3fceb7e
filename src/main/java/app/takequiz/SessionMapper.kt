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

    val questionViewStateMapper: CheckmarkBinding get() = primarySource as CheckmarkBinding
    val resources: Resources get() = secondarySource as Resources

    /**
     * Builds the grid sheet from quiz state. Only valid for the instance built with a question
     * grid host and resources, since the resources cast fails otherwise. For five questions with
     * two answered and one flagged, the counts read 5, 1, 3, 2.
     */
    fun buildQuestionItems(takeQuizState: TakeQuizState): QuestionGridSheetViewState {
        val quiz = takeQuizState.quiz
        val booleans = ArrayList<QuestionCell>()
        val booleans2 = ArrayList<QuestionCell>()
        val booleans3 = ArrayList<QuestionCell>()
        val booleans4 = ArrayList<QuestionCell>()
        quiz.questionSerials.forEachIndexed { index, questionSerial ->
            val i = index + 1
            val isFlagged = takeQuizState.flaggedQuestionSerials.contains(questionSerial)
            val isAnswered = quiz.answers.any { answer ->
                answer.questionSerial == questionSerial
            }
            // A question counts as answered when any answer carries its serial; flagging does not
            // change the icon.
            val drawableRes = if (isAnswered) R.drawable.answered_highlighted else R.drawable.plain_unanswered_square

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

            // Flagged cells take the blue background with white text, others gray text; the cell
            // index stays zero-based while the label uses the one-based number.
            val cell = QuestionCell(
                index = index,
                backgroundRes = if (isFlagged) R.color.blue1 else 2131099786,
                textColorRes = if (isFlagged) R.color.white else R.color.gray11,
                text = AccessibleText(i.toString(), stringBuilder),
                flagged = isFlagged,
                iconRes = drawableRes
            )
            // Each cell goes into the full list, into the flagged list when flagged, and into
            // exactly one of the answered or unanswered lists.
            booleans.add(cell)
            if (isFlagged) {
                booleans2.add(cell)
            }
            if (isAnswered) {
                booleans4.add(cell)
            } else {
                booleans3.add(cell)
            }
        }
        // Tab counts are taken before the selected tab is chosen, so every tab label shows its
        // size even when another tab is open.
        val size0 = booleans.size
        val j = Integer.valueOf(size0)
        val size = booleans2.size
        val j2 = Integer.valueOf(size)
        val size2 = booleans3.size
        val j3 = Integer.valueOf(size2)
        val size3 = booleans4.size
        val j4 = Integer.valueOf(size3)
        var retval: List<Any>
        // Tab ordinals: 0 all, 1 flagged, 2 unanswered, 3 answered; an empty tab shows a single placeholder.
        val ordinal = takeQuizState.selectedQuestionGridTab.ordinal
        var spanCount: Int
        // Three columns for real cells; an empty flagged, unanswered or answered tab shows one
        // placeholder in a single column instead.
        when (ordinal) {
            0 -> {
                spanCount = 3
                retval = booleans
            }
            1 -> {
                if (booleans2.isNotEmpty()) {
                    spanCount = 3
                    retval = booleans2
                } else {
                    spanCount = 1
                    retval = listOf(EmptyTabPlaceholder.NO_FLAGGED)
                }
            }
            2 -> {
                if (booleans3.isNotEmpty()) {
                    spanCount = 3
                    retval = booleans3
                } else {
                    spanCount = 1
                    retval = listOf(EmptyTabPlaceholder.NO_UNANSWERED)
                }
            }
            3 ->
                if (booleans4.isNotEmpty()) {
                    spanCount = 3
                    retval = booleans4
                } else {
                    spanCount = 1
                    retval = listOf(EmptyTabPlaceholder.NO_ANSWERED)
                }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
        val selectedTab = takeQuizState.selectedQuestionGridTab
        return QuestionGridSheetViewState(
            selectedTab,
            j.toString(),
            j2.toString(),
            j3.toString(),
            j4.toString(),
            ListUtils.toStableList(retval),
            spanCount
        )
    }
}
