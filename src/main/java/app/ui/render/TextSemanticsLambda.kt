package app.ui.render

import J0.t_2
import J0.v_2
import com.cyriro.android.util.AccessibleText

// Sets the semantics content description from the accessible text
class TextSemanticsLambda(
    val text: AccessibleText,
    val variant: Int,
) : Function1<v_2, Unit> {
    /**
     * Both variants set the same description, so the variant value does not change the result.
     */
    override fun invoke(semantics: v_2) {
        when (variant) {
            0 -> t_2.d(semantics, text.contentDescription.toString())
            else -> t_2.d(semantics, text.contentDescription.toString())
        }
    }
}
