/*
 * Gives a view's click action a custom spoken label for accessibility services.
 */
package viewcompat

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

/** Accessibility labels of the app's custom views. */
object ViewCompatTags {
    /** Screen readers announce the view's click as [label] ("expand", "collapse"). */
    fun setAccessibilityClickLabel(view: View, label: CharSequence) {
        // Only a label is passed; the command is null, so no new click handler is attached here.
        ViewCompat.replaceAccessibilityAction(view, AccessibilityActionCompat.ACTION_CLICK, label, null)
    }
}
