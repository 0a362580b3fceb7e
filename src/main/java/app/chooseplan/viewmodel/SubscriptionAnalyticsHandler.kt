/*
 * Sends subscription and store-availability analytics for the plan screen. apply logs a
 * subscription with the onboarding flag and returns the LoadingInput marker. accept receives the
 * product list and, outside onboarding, reports whether the store offered anything.
 */
package app.chooseplan.viewmodel

import app.chooseplan.billing.LoadingInput
import io.reactivex.rxjava3.functions.Consumer as QuizPredicate
import io.reactivex.rxjava3.functions.Function
import com.android.billingclient.api.ProductDetails

class SubscriptionAnalyticsHandler(private val viewModel: ChoosePlanViewModel) :
  Function<Unit, LoadingInput>,
  QuizPredicate<List<@JvmSuppressWildcards ProductDetails>> {
  override fun apply(event: Unit): LoadingInput {
    val isOnboarding = viewModel.state.params.isOnboarding
    viewModel.analytics.onSubscribed(isOnboarding)
    return LoadingInput
  }

  override fun accept(products: List<@JvmSuppressWildcards ProductDetails>) {
    val params = viewModel.state.params
    // During onboarding, or when params has no source, nothing is reported.
    if (!params.isOnboarding) {
      params.source?.let { source ->
        val storeAvailable = !products.isEmpty()
        viewModel.analytics.onStoreAvailabilityChecked(source, storeAvailable)
      }
    }
  }
}
