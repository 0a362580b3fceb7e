/*
 * Action carrying the billing flow state that the screen's State should take next.
 */
package app.chooseplan.verificationfailed

import app.chooseplan.billing.BillingFlowState

data class SetBillingFlowState(val billingFlowState: BillingFlowState)
