/*
 * Connects the activity to Google Play Billing and turns the store's callbacks into streams the
 * choose-plan screens read. The client reports to this class as both its purchases listener and
 * its connection listener. storeAvailable follows the connection, and launchPurchase checks it
 * before opening a sheet. Purchase errors go out on billingResults as PurchaseToken values, and
 * each purchase's verified outcome goes out on acknowledges. startConnection has to run before
 * products can be listed or bought.
 */
package app.common2

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.account2.UserDataStore
import app.chooseplan.billing.BillingFlowState
import app.chooseplan.billing.ErrorInput
import app.chooseplan.billing.LoadingInput
import app.chooseplan.billing.PurchaseInProgress
import app.chooseplan.billing.ValidationError
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.ParcelablePurchase
import com.cyriro.android.chooseplan.verificationfailed.VerificationFailedParams
import di.ApplicationComponent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The activity's Google Play Billing client: connects to the store, lists the plans' products,
 * runs the store's purchase sheet and hands each purchase to the server, which checks its receipt
 * (UserDataStore.subscribeWithPurchase). Nothing here marks the user paid: only the server's
 * answer does, as subscriptions.
 */
class BillingClientWrapper(val activity: Activity) : PurchasesUpdatedListener, BillingClientStateListener {
  val context: Context = activity.applicationContext

  /**
   * Built once per wrapper with this class as its listener, so every purchase result lands in
   * onPurchasesUpdated.
   */
  private val billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()

  /**
   * Looked up through the application's component on each use rather than held.
   */
  private val datastore: UserDataStore
    get() = ((activity.application as ContainerApplication).generatedComponent() as ApplicationComponent).userDataStore.get()

  /** Whether the store answered the last connection. */
  var storeAvailable = false
    /**
     * Starts false, so launchPurchase refuses until a connection reports OK.
     */
    private set

  /** Purchase errors that the screens show an alert for. */
  val billingResults: PublishSubject<PurchaseToken> = PublishSubject.create()

  /** The billing state of each purchase the store hands out, as the server answers its receipt. */
  val acknowledges: PublishSubject<Acknowledgement> = PublishSubject.create()

  /** Reconnects when the network comes back while the store is unreachable. */
  val networkCallback = object : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
      // The reconnect is posted to the main thread; when the store is already connected nothing
      // happens.
      if (!storeAvailable) AndroidSchedulers.mainThread().scheduleDirect { startConnection() }
    }
  }

  fun startConnection() {
    billingClient.startConnection(this)
  }

  override fun onBillingSetupFinished(billingResult: BillingResult) {
    // Any response but OK leaves the store unavailable until a later connection succeeds.
    storeAvailable = billingResult.responseCode == BillingResponseCode.OK
  }

  override fun onBillingServiceDisconnected() {
    storeAvailable = false
  }

  /** The store's details of the plans' products, in PRODUCT_IDS order; empty when the store has none or can't be reached. */
  fun productDetails(): Single<List<ProductDetails>> = Single.create { emitter ->
    val products = PRODUCT_IDS.map { (id, type) ->
      QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build()
    }
    // The callback completes the Single once; any response other than OK, such as from a client
    // not yet connected, gives an empty list rather than an error.
    billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, list ->
      emitter.onSuccess(if (result.responseCode == BillingResponseCode.OK) list else emptyList())
    }
  }

  /**
   * Opens the store's purchase sheet for [product]: PurchaseInProgress, and what comes of it arrives
   * on [acknowledges]; null when it could not be opened, and the error arrives on [billingResults].
   */
  fun launchPurchase(product: ProductDetails): BillingFlowState? {
    // Checked first, so a press while disconnected reports an error instead of reaching the
    // client.
    if (!storeAvailable) {
      billingResults.onNext(PurchaseToken.STORE_UNAVAILABLE)
      return null
    }
    val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product)
    // A subscription gets its first offer's token; a one-time product has no subscription offers,
    // so no token is set for it.
    product.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
    val result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build())
    if (result.responseCode != BillingResponseCode.OK) {
      // A dropped service marks the store unavailable, so the network callback can reconnect it
      // and the next press fails early.
      if (result.responseCode == BillingResponseCode.SERVICE_DISCONNECTED) storeAvailable = false
      billingResults.onNext(errorFor(result.responseCode))
      return null
    }
    return PurchaseInProgress
  }

  override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
    when (billingResult.responseCode) {
      // Each purchase is verified separately and gives its own Acknowledgement; a null list counts
      // as no purchases.
      BillingResponseCode.OK -> purchases.orEmpty().forEach { purchase ->
        verify(purchase).subscribe { state -> acknowledges.onNext(Acknowledgement(state)) }
      }
      // The user closed the store's sheet: nothing was bought, and there is nothing to alert about.
      BillingResponseCode.USER_CANCELED -> acknowledges.onNext(Acknowledgement(ErrorInput))
      else -> billingResults.onNext(errorFor(billingResult.responseCode))
    }
  }

  /** Sends the purchase's receipt to the server again (the verification-failed sheet's retry). */
  fun verifyPurchase(purchase: ParcelablePurchase): Observable<BillingFlowState> =
    verify(Purchase(purchase.jsonPurchaseInfo, purchase.signature)).toObservable()

  /**
   * The server checks the receipt: when it takes it, the purchase is acknowledged with the store
   * and the flow is done; when it refuses it, the purchase needs validation.
   */
  private fun verify(purchase: Purchase): Single<BillingFlowState> =
    datastore.subscribeWithPurchase(purchase)
      .observeOn(AndroidSchedulers.mainThread())
      .map<BillingFlowState> {
        // This runs only after the server took the receipt; a purchase already acknowledged is not
        // sent again, and the acknowledge result is not awaited.
        if (!purchase.isAcknowledged) {
          billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) {}
        }
        // LoadingInput is what a verified purchase reports, whether or not it needed
        // acknowledging.
        LoadingInput
      }
      .onErrorReturn { ValidationError(purchase) }

  /**
   * Maps store response codes to the alert the screens show; for example, ITEM_ALREADY_OWNED gives
   * ACTIVE_SUBSCRIPTION_FOUND, and any code not listed gives PURCHASE_FAILED.
   */
  private fun errorFor(code: Int): PurchaseToken = when (code) {
    BillingResponseCode.SERVICE_DISCONNECTED, BillingResponseCode.SERVICE_UNAVAILABLE, BillingResponseCode.BILLING_UNAVAILABLE -> PurchaseToken.STORE_UNAVAILABLE
    BillingResponseCode.ITEM_UNAVAILABLE -> PurchaseToken.SUBSCRIPTION_UNAVAILABLE
    BillingResponseCode.ITEM_ALREADY_OWNED -> PurchaseToken.ACTIVE_SUBSCRIPTION_FOUND
    BillingResponseCode.DEVELOPER_ERROR -> PurchaseToken.PAYMENT_NOT_ALLOWED
    else -> PurchaseToken.PURCHASE_FAILED
  }

  /** The outcome of one purchase, as the billing state that the screens fold into theirs. */
  class Acknowledgement(val state: BillingFlowState) {
    /**
     * Gives the same state for any params.
     */
    fun billingFlowStateFor(params: VerificationFailedParams): BillingFlowState = state
  }

  companion object {
    /** The plans' store products (id, type): monthly and annual subscriptions, and the lifetime purchase. */
    val PRODUCT_IDS = listOf(
      "premium_monthly" to BillingClient.ProductType.SUBS,
      "premium_yearly" to BillingClient.ProductType.SUBS,
      "premium_lifetime" to BillingClient.ProductType.INAPP,
    )
  }
}
