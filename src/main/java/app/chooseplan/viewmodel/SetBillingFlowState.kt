/*
 * Paywall action carrying a new billing-flow state as its value.
 */
package app.chooseplan.viewmodel

import app.chooseplan.billing.BillingFlowState

data class SetBillingFlowState(val state: BillingFlowState) : PaywallAction()
