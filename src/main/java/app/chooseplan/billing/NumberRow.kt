/*
 * Row with an accessible label plus free and premium number strings, built as ComparisonRow(2).
 */
package app.chooseplan.billing

import com.cyriro.android.util.AccessibleText

data class NumberRow(
    val text: AccessibleText,
    val freeNumberText: String,
    val premiumNumberText: String
) : ComparisonRow(2)
