// The store behind the billing stand-in (not a Play Billing class): Google Play can't be had here.
// It answers unpaid. It lists its own made-up products, or those a test gave it; a purchase flow
// ends with nothing bought, except right after a test's own call to handOutNextPurchase; a test can make it
// unreachable. The server still refuses the receipt unless that test also lets it accept receipts.
package com.android.billingclient.api

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import java.util.UUID

object StandInPlayStore {
    /** One product of the made-up list: its id, title, price in micros, currency and period (null: one-time). */
    class Product(val id: String, val title: String, val priceMicros: Long, val currency: String = "USD", val period: String? = "P1M")

    @Volatile var connectable: Boolean = true

    /** The made-up list offered from the start: the three products that the app's plans ask for. */
    private val madeUp = listOf(
        Product("premium_monthly", "Premium (monthly)", 9_990_000, period = "P1M"),
        Product("premium_yearly", "Premium (yearly)", 59_990_000, period = "P1Y"),
        Product("premium_lifetime", "Premium (lifetime)", 99_990_000, period = null),
    )
    private val products = madeUp.toMutableList()
    private var handOut = false

    /** Replaces the product list the store offers. */
    @Synchronized fun offer(list: List<Product>) {
        products.clear()
        products.addAll(list)
    }

    /** Test-only: the next purchase flow ends with a purchase of its product (once). */
    @Synchronized fun handOutNextPurchase() {
        handOut = true
    }

    /** Back to the start: unpaid, reachable, the made-up products. */
    @Synchronized fun reset() {
        offer(madeUp)
        handOut = false
        connectable = true
    }

    @Synchronized internal fun find(wanted: List<Pair<String, String>>): List<ProductDetails> = wanted.mapNotNull { (id, type) ->
        val p = products.firstOrNull { it.id == id } ?: return@mapNotNull null
        val isSub = p.period != null
        if (isSub != (type == BillingClient.ProductType.SUBS)) return@mapNotNull null
        val price = NumberFormat.getCurrencyInstance(Locale.US).apply { currency = Currency.getInstance(p.currency) }
            .format(p.priceMicros / 1_000_000.0)
        ProductDetails(
            p.id, type, p.title, p.title,
            if (isSub) null else ProductDetails.OneTimePurchaseOfferDetails(price, p.priceMicros, p.currency),
            if (!isSub) null else listOf(ProductDetails.SubscriptionOfferDetails("offer-${p.id}",
                ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase(price, p.priceMicros, p.currency, p.period!!))))),
        )
    }

    @Synchronized internal fun takeHandedOutPurchase(productId: String, packageName: String): Purchase? {
        if (!handOut) return null
        handOut = false
        val json = """{"orderId":"GPA.STAND-IN","packageName":"$packageName","productIds":["$productId"],""" +
            """"purchaseTime":${System.currentTimeMillis()},"purchaseState":0,"purchaseToken":"${UUID.randomUUID()}","acknowledged":false}"""
        return Purchase(json, "stand-in-signature")
    }
}
