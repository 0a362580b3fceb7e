/*
 * Describes one multiple-choice answer card as a flat set of visibility flags, colour and drawable
 * resources, texts and stat values. A view can bind it without further logic. It is one of the
 * AnswerCard subtypes, so it can sit in the same list as other card kinds.
 */
package quiz.state

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.cyriro.android.api.common.Choice
import com.cyriro.android.api.common.ExamQuestionImage
import com.cyriro.android.util.AccessibleText

/**
 * Only isPulse has a default (false), so every other field must be passed on each copy or
 * construction. The explanation, image, reference and URL prefix fields are nullable and are not
 * tied to their visibility flags here.
 */
data class MultipleChoiceAnswerCard(
    val answerChoice: Choice,
    val answerIcon: AnswerIcon,
    val answerIconIsVisible: Boolean,
    val showExplanationIsVisible: Boolean,
    val explanationIsVisible: Boolean,
    val explanationText: AccessibleText?,
    val explanationImage: ExamQuestionImage?,
    val referenceText: String?,
    val borderIsVisible: Boolean,
    @DrawableRes val borderTintColorRes: Int,
    val statsAreVisible: Boolean,
    val statPercentageText: String,
    val statBarProgress: Int,
    @DrawableRes val statBarProgressColorRes: Int,
    @ColorRes val answerTextColorRes: Int,
    val strikeThroughAnswer: Boolean,
    val cardContentDescription: String,
    val isSelected: Boolean,
    val isPulse: Boolean = false,
    val imageUrlPrefix: String?,
) : AnswerCard()
