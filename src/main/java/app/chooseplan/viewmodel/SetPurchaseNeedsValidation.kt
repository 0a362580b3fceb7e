/*
 * Paywall action carrying a nullable Purchase flagged as needing validation.
 */
package app.chooseplan.viewmodel

import com.android.billingclient.api.Purchase

data class SetPurchaseNeedsValidation(val purchase: Purchase?) : PaywallAction()
