// Stand-in for Google Play Billing's Purchase (com.android.billingclient:billing). The store can't be
// had here, so the billing stand-in (StandInPlayStore) answers unpaid and hands one out only when a
// test asks it to. Like the real class it is read from the store's JSON and its signature.
package com.android.billingclient.api

import org.json.JSONObject

/** A store purchase: the JSON the store signed and its signature; products and token are read from the JSON. */
class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    val products: List<String>
        get() = json.optJSONArray("productIds")?.let { a -> List(a.length()) { a.getString(it) } }
            ?: listOfNotNull(json.optString("productId").ifEmpty { null })

    val purchaseToken: String get() = json.optString("purchaseToken", json.optString("token"))

    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged", true)
}
