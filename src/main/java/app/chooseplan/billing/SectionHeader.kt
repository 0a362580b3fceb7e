/*
 * Section header row with optional top spacing, built as ComparisonRow(0).
 */
package app.chooseplan.billing

import com.cyriro.android.util.AccessibleText

data class SectionHeader(val text: AccessibleText, val includeSectionSpacing: Boolean) :
    ComparisonRow(0)
