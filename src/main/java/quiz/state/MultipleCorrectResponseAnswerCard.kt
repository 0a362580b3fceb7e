/*
 * Describes one answer card with a checkbox: its checked state, correct and incorrect icon
 * visibility, border, tints and text styling.
 */
package quiz.state

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.cyriro.android.api.common.Choice

/**
 * Colours come in two forms: resource IDs for the card, checkbox background and text, and resolved
 * colour ints for the checkbox border and check mark.
 */
data class MultipleCorrectResponseAnswerCard(
    val answerChoice: Choice,
    val correctIconIsVisible: Boolean,
    val incorrectIconIsVisible: Boolean,
    val borderIsVisible: Boolean,
    val isChecked: Boolean,
    @ColorRes val cardTintRes: Int,
    @ColorRes val checkBoxBackgroundTintColorRes: Int,
    @ColorRes val answerTextColorRes: Int,
    val strikeThroughAnswer: Boolean,
    val cardContentDescription: String,
    val checkboxState: CheckboxState?,
    @ColorInt val checkboxBorderColor: Int,
    @ColorInt val checkMarkColor: Int,
) : AnswerCard()
