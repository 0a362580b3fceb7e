package app.common2

import android.text.Spannable
import android.text.SpannableString
import android.text.method.TransformationMethod
import android.text.style.URLSpan
import android.view.View
import com.cyriro.android.util.CustomTabsUrlSpan

/** Shows a text's links as CustomTabsUrlSpan, so a tap hands the link to the system. */
class CustomTabsLinkTransformation : TransformationMethod {

    override fun getTransformation(source: CharSequence?, view: View?): CharSequence? {
        if (source == null) return null
        // Spannable text is changed in place and any other text is copied first; a copy of a plain
        // String has no URL spans to swap.
        val text: Spannable = source as? Spannable ?: SpannableString(source)
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            // Keeps the same range and URL, so only the span class changes.
            text.setSpan(CustomTabsUrlSpan(span.url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    /**
     * Focus changes need no work, since the transformation does not depend on focus.
     */
    override fun onFocusChanged(view: View?, sourceText: CharSequence?, focused: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {}
}
