// Stand-in for Google Play Billing's client (com.android.billingclient:billing): the Play store
// behind it can't be had here. It talks to StandInPlayStore, which answers unpaid: it lists the
// made-up products (or those a test gave it), and a purchase flow ends with no purchase unless a test asked for one.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/** The store's answer to one call. */
class BillingResult(val responseCode: Int, val debugMessage: String = "")

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected() {}
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

/** The products to look up, each an id and a type. */
class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder {
            private var id = ""
            private var type = BillingClient.ProductType.SUBS
            fun setProductId(productId: String) = apply { id = productId }
            fun setProductType(productType: String) = apply { type = productType }
            /**
             * An unset id or type gives an empty id or SUBS here, whereas Play Billing's builder
             * throws.
             */
            fun build() = Product(id, type)
        }
        companion object { @JvmStatic fun newBuilder() = Builder() }
    }

    class Builder {
        private var list = emptyList<Product>()
        fun setProductList(productList: List<Product>) = apply { list = productList }
        /**
         * An empty list or a list of mixed product types is accepted here, whereas Play Billing's
         * build throws on both.
         */
        fun build() = QueryProductDetailsParams(list)
    }

    companion object { @JvmStatic fun newBuilder() = Builder() }
}

/** What to buy: one product (with the offer token of a subscription). */
class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails, val offerToken: String?) {
        class Builder {
            private var details: ProductDetails? = null
            private var token: String? = null
            fun setProductDetails(productDetails: ProductDetails) = apply { details = productDetails }
            fun setOfferToken(offerToken: String) = apply { token = offerToken }
            /**
             * Unlike Play Billing, a subscription with no offer token is not refused here.
             */
            fun build() = ProductDetailsParams(checkNotNull(details), token)
        }
        companion object { @JvmStatic fun newBuilder() = Builder() }
    }

    class Builder {
        private var list = emptyList<ProductDetailsParams>()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list }
        fun build() = BillingFlowParams(list)
    }

    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        /**
         * An unset token gives an empty one here, whereas Play Billing throws.
         */
        fun build() = AcknowledgePurchaseParams(token)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

/** The client: answers arrive on the main thread, as the real client's do. */
class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    private val main = Handler(Looper.getMainLooper())

    var isReady: Boolean = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        val connected = StandInPlayStore.connectable
        isReady = connected
        val code = if (connected) BillingResponseCode.OK else BillingResponseCode.BILLING_UNAVAILABLE
        main.post { stateListener.onBillingSetupFinished(BillingResult(code)) }
    }

    fun endConnection() {
        isReady = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, responseListener: ProductDetailsResponseListener) {
        if (!isReady) {
            main.post { responseListener.onProductDetailsResponse(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), emptyList()) }
            return
        }
        val found = StandInPlayStore.find(params.productList.map { it.productId to it.productType })
        main.post { responseListener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), found) }
    }

    /** Opens the purchase sheet: it ends cancelled (nothing bought) unless a test asked the store to hand one out. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady || !StandInPlayStore.connectable) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED)
        val product = params.productDetailsParamsList.firstOrNull()?.productDetails
            ?: return BillingResult(BillingResponseCode.DEVELOPER_ERROR)
        val purchase = StandInPlayStore.takeHandedOutPurchase(product.productId, activity.packageName)
        main.post {
            if (purchase != null) listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(purchase))
            else listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, responseListener: AcknowledgePurchaseResponseListener) {
        // Answers OK for any token while ready, and nothing is recorded as acknowledged.
        val code = if (isReady) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED
        main.post { responseListener.onAcknowledgePurchaseResponse(BillingResult(code)) }
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        /**
         * Unlike Play Billing, build does not require enablePendingPurchases to have been called.
         */
        fun build() = BillingClient(checkNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val SUBS = "subs"
        const val INAPP = "inapp"
    }

    companion object {
        /**
         * The context is ignored here.
         */
        @JvmStatic fun newBuilder(context: Context) = Builder()
    }
}
