/*
 * Bundles accessible explanation text with an image, reference and full-size image URL, each of
 * which may be null.
 */
package quiz.state

import com.cyriro.android.api.common.ExamQuestionImage
import com.cyriro.android.util.AccessibleText

data class ExplanationState(
    val explanation: AccessibleText,
    val image: ExamQuestionImage?,
    val reference: String?,
    val fullImageUrl: String?,
)
