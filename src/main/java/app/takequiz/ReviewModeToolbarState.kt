/*
 * Holds the review-mode toolbar title and the accessible question-number text.
 */
package app.takequiz

import com.cyriro.android.util.AccessibleText

data class ReviewModeToolbarState(val titleText: String, val questionNumberText: AccessibleText)
