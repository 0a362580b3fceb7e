/*
 * Selection state carrying the destination the resolver chose for an exam.
 */
package app.onboarding.selectexam

import app.common2.PurchaseDestination

data class ExamSelected(
    val examSelectionPath: PurchaseDestination
) : ExamSelectionState()
