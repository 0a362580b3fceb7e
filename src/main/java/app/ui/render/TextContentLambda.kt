/*
 * Recomposes a text element through one of two composables. Variant 0 treats text as a
 * CharSequence and any other variant as AccessibleText, so text must match or the cast throws.
 */
package app.ui.render

import L0.x_2
import V.m_2
import V.r_2
import W0.i_2
import com.bumptech.glide.c_2
import com.cyriro.android.util.AccessibleText

// Composes the text content, from plain text (variant 0) or from accessible text
class TextContentLambda(
    private val modifier: i0.m_2,
    private val text: Any,
    private val maxLines: Int,
    private val textStyle: x_2,
    private val onTextLayout: i_2?,
    private val softWrap: Boolean,
    private val changed: Int,
    private val changedFlags: Int,
    private val variant: Int,
) : Function2<m_2, Int, Unit> {
    override fun invoke(composer: m_2, callerChanged: Int) {
        when (variant) {
            // callerChanged is ignored; the captured changed value is passed instead, with its
            // lowest bit forced on before r_2.V.
            0 -> c_2.d(modifier, text as CharSequence, maxLines, textStyle, onTextLayout, softWrap, composer, r_2.V(changed or 1), changedFlags)
            else -> c_2.c(modifier, text as AccessibleText, maxLines, textStyle, onTextLayout, softWrap, composer, r_2.V(changed or 1), changedFlags)
        }
    }
}
