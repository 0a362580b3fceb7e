/*
 * ChoosePlanEffect variant carrying the PurchaseToken for an error alert.
 */
package app.chooseplan.billing

import app.common2.PurchaseToken

internal data class ShowPurchaseErrorAlert(val purchaseError: PurchaseToken): ChoosePlanEffect()
