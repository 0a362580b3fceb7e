package app.ui.render

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import box.RenderTextViewBlock
import interop.ViewInterop
import views.QuizSubmissionDialogUtil

/**
 * The question's HTML text: renderTextView, moved verbatim from the merged
 * com/bumptech/glide/GlideUtils.kt (which stays out, README), its Compose names pointed at the
 * public API. It is compiler-lowered code (it takes the composer and the changed flags and calls
 * the Composer itself), so it carries no @Composable; a composable calls it with currentComposer.
 */
object HtmlTextView {
        @JvmStatic
        @OptIn(InternalComposeApi::class)
        fun renderTextView(
            modifier: Modifier,
            text: CharSequence,
            i1: Int,
            x_: TextStyle,
            z: Boolean,
            m_: Composer?,
            i2: Int
        ) {
            val composer: Composer = m_ as Composer
            composer.startRestartGroup(-1727944225)
            val context = composer.consume(LocalContext) as Context
            ViewInterop.embed(
                QuizSubmissionDialogUtil(context, 1),
                Modifier.padding(vertical = 8.dp).then(modifier),
                HtmlWebViewLambda(z, text, i1, x_), composer, 0, 0
            )

            val l0_: ScopeUpdateScope? = composer.endRestartGroup()
            if (l0_ != null) {
                l0_.updateScope(RenderTextViewBlock(modifier, text, i1, x_, z, i2))
            }
        }
}
