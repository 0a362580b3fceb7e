/*
 * Pairs accessible passage text with a question image that may be null.
 */
package quiz.state

import com.cyriro.android.api.common.ExamQuestionImage
import com.cyriro.android.util.AccessibleText

data class PassageState(
    val passage: AccessibleText,
    val image: ExamQuestionImage?,
)
