/*
 * BillingFlowState variant carrying a PurchaseToken in its purchaseError field.
 */
package app.chooseplan.billing

import app.common2.PurchaseToken

internal data class PurchaseError(val purchaseError: PurchaseToken): BillingFlowState()
