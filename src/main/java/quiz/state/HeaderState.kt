/*
 * Carries the question header's icon, label, subject, prompt and whether the learning tag shows.
 */
package quiz.state

import androidx.annotation.DrawableRes
import com.cyriro.android.util.AccessibleText

data class HeaderState(
    @DrawableRes val iconRes: Int,
    val labelText: AccessibleText,
    val subjectText: String,
    val prompt: AccessibleText,
    val learningTagIsVisible: Boolean
)
