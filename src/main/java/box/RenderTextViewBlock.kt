/*
 * Acts as a composable restart lambda: each invoke ignores the Int it is given and calls
 * HtmlTextView.renderTextView again with the five captured arguments, the caller's Composer and
 * the stored flags.
 */
package box

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.ui.render.HtmlTextView

/**
 * The recompose block of HtmlTextView.renderTextView (the lowered code hands it to its restart
 * scope): composes the question text again with the arguments it was first called with, the
 * changed flags marked as forced (bit 0). Declared nowhere in the first commit.
 */
class RenderTextViewBlock(
    private val modifier: Modifier,
    private val text: CharSequence,
    private val colorRes: Int,
    private val textStyle: TextStyle,
    private val ignoreTouchEvents: Boolean,
    private val changed: Int
) : (Composer, Int) -> Unit {
    /**
     * The forced bit is OR-ed in, so a stored changed of 6 is passed as 7 and a stored 7 stays 7.
     */
    override fun invoke(composer: Composer, ignored: Int) =
        HtmlTextView.renderTextView(modifier, text, colorRes, textStyle, ignoreTouchEvents, composer, changed or 1)
}
