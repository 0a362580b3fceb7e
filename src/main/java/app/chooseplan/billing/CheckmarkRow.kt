/*
 * Comparison row with an accessible label and a flag that shows or hides freeCheckmark, built as
 * ComparisonRow(1).
 */
package app.chooseplan.billing

import com.cyriro.android.util.AccessibleText

data class CheckmarkRow(val text: AccessibleText, val freeCheckmarkIsVisible: Boolean) :
    ComparisonRow(1)
