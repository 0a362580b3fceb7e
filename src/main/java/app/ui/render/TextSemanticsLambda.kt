/*
 * Copies the accessible text's content description, converted to a String, into the semantics
 * receiver; both variant values take the same path.
 */
package app.ui.render

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.cyriro.android.util.AccessibleText

// Sets the semantics content description from the accessible text
class TextSemanticsLambda(
    val text: AccessibleText,
    val variant: Int,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        when (variant) {
            0 -> semantics.contentDescription = text.contentDescription.toString()
            else -> semantics.contentDescription = text.contentDescription.toString()
        }
    }
}
