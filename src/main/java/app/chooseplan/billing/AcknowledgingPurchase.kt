/*
 * BillingFlowState variant holding one Subscription, compared by that subscription.
 */
package app.chooseplan.billing

import com.cyriro.android.api.common.Subscription

internal data class AcknowledgingPurchase(val subscription: Subscription) : BillingFlowState()
