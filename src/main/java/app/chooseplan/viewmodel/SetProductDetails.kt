/*
 * Paywall action carrying a list of billing ProductDetails.
 */
package app.chooseplan.viewmodel

import com.android.billingclient.api.ProductDetails

data class SetProductDetails(val productDetails: List<ProductDetails>) : PaywallAction()
