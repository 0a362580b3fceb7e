/*
 * Comparison row of accessible text with a start icon resource, built as ComparisonRow(4).
 */
package app.chooseplan.billing

import com.cyriro.android.util.AccessibleText

data class ListFeature(val text: AccessibleText, val iconRes: Int) :
    ComparisonRow(4)
