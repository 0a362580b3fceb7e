/*
 * Screen state that pairs the parcelled params with the current billing flow state.
 */
package app.chooseplan.verificationfailed

import app.chooseplan.billing.BillingFlowState
import com.cyriro.android.chooseplan.verificationfailed.VerificationFailedParams

data class State(
    val params: VerificationFailedParams,
    val billingFlowState: BillingFlowState
)
