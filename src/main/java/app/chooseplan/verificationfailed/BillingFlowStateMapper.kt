package app.chooseplan.verificationfailed

import app.chooseplan.billing.BillingFlowState
import app.chooseplan.billing.PurchaseError
import app.common2.PurchaseToken
import io.reactivex.rxjava3.functions.Function

/**
 * Mode 0 wraps a purchase token in a [PurchaseError]; any other mode wraps a billing flow state
 * in a [SetBillingFlowState] action.
 */
class BillingFlowStateMapper(private val mode: Int) : Function<Any, Any> {
    override fun apply(o: Any): Any {
        return when (mode) {
            // A cast failure throws ClassCastException if the input is not a PurchaseToken.
            0 -> PurchaseError(o as PurchaseToken)
            else -> SetBillingFlowState(o as BillingFlowState)
        }
    }

    companion object {
        /**
         * JvmField exposes the shared instances as plain static fields.
         */
        @JvmField
        val TO_PURCHASE_ERROR = BillingFlowStateMapper(0)

        @JvmField
        val TO_SET_BILLING_FLOW_STATE = BillingFlowStateMapper(1)
    }
}
