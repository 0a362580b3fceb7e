/*
 * StudyState success carrying the PurchaseDestination used as the exam-selection path.
 */
package app.magiclink

import app.common2.PurchaseDestination

data class SubmitCodeSuccess(val examSelectionPath: PurchaseDestination) : StudyState()
