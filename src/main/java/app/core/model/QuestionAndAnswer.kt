/*
 * Holds a question with its answer, plus flagged and locked flags.
 */
package app.core.model

import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Question

data class QuestionAndAnswer(
    val question: Question,
    val answer: Answer,
    val isFlagged: Boolean,
    val isLocked: Boolean
)
