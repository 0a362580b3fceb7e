/*
 * StudyState failure pairing a SubmitCodeErrorType with its AccessibleText.
 */
package app.magiclink

import com.cyriro.android.util.AccessibleText

data class SubmitCodeError(val type: SubmitCodeErrorType, val error: AccessibleText) : StudyState()
