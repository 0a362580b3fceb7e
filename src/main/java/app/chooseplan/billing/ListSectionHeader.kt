/*
 * Header row bound to a single TextView with optional top spacing, built as ComparisonRow(3).
 */
package app.chooseplan.billing

import com.cyriro.android.util.AccessibleText

data class ListSectionHeader(val text: AccessibleText, val includeSectionSpacing: Boolean) :
    ComparisonRow(3)
