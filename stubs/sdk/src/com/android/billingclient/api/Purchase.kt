// Stand-in for Google Play Billing's Purchase (com.android.billingclient:billing), which the
// registries here do not serve. The billing stand-in answers unpaid, so it never hands one out.
package com.android.billingclient.api

/** Stand-in for a Play purchase: the product ids bought and the purchase token the server verifies. */
class Purchase(val products: List<String>, val purchaseToken: String)
