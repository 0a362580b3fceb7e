/*
 * Submit state for a successful request, carrying where exam selection should lead.
 */
package app.createaccount

import app.common2.PurchaseDestination as ExamSelectionPath

data class SubmitEmailSuccess(
  val examSelectionPath: ExamSelectionPath
) : SubmitEmailState()
