/*
 * A question result row for the quiz lists; it passes 0 to QuizSubmissionDialogUtil, the view type
 * QuestionsListAdapter inflates as a question card.
 */
package app.quiz

import com.cyriro.android.api.common.Answer

data class QuestionRow(
    val serial: String,
    val index: Int,
    val answer: Answer,
    val subjectText: String,
    val questionText: String,
    val isLocked: Boolean,
    val isFlagged: Boolean,
    val isCorrect: Boolean,
    val highlightText: String?
) : QuizSubmissionDialogUtil(0)
