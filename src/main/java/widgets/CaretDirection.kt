/*
 * Pairs each caret direction with its drawable; these are the same icons the subject widget's
 * mapper picks directly.
 */
package widgets

import androidx.annotation.DrawableRes
import com.cyriro.android.R

/** Which way TextWithCaret's caret points: down while collapsed, up while expanded. */
enum class CaretDirection(@DrawableRes val iconRes: Int) {
    UP(R.drawable.ic_caret_up),
    DOWN(R.drawable.ic_caret_down)
}
