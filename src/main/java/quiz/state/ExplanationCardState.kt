/*
 * Describes the answer result card: an icon with its colour resource, a text resource, and an
 * explanation that may be null.
 */
package quiz.state

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ExplanationCardState(
    @DrawableRes val isCorrectIconRes: Int,
    @ColorRes val isCorrectIconColorRes: Int,
    @StringRes val textRes: Int,
    val explanationState: ExplanationState?,
)
