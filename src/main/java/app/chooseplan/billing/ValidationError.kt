/*
 * BillingFlowState variant that carries a Play Billing Purchase object.
 */
package app.chooseplan.billing

import com.android.billingclient.api.Purchase

internal data class ValidationError(val purchase: Purchase): BillingFlowState()
