/*
 * Wraps a Spanned so that equality compares only its plain text.
 */
package app.common2

import android.text.Spanned

data class EquatableSpanned(val spanned: Spanned) {
    /**
     * Styling is ignored, so two wrappers with the same text are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other != null
                && other is EquatableSpanned
                && (other.spanned.toString() == spanned.toString())
    }

    override fun hashCode(): Int {
        return spanned.hashCode()
    }
}
