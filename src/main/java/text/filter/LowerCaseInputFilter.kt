/*
 * Only the inserted range is changed; text already in the field stays as it is.
 */
package text.filter

import android.text.InputFilter
import android.text.Spanned
import java.util.Locale

/** Lower-cases the text typed or pasted into a field (email fields). */
class LowerCaseInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val part = source.subSequence(start, end).toString()
        // Locale.ROOT keeps the result the same in every device language, e.g. no dotless i under
        // Turkish.
        val lower = part.lowercase(Locale.ROOT)
        // null keeps the source as it is
        return if (lower == part) null else lower
    }
}
