/*
 * Immutable snapshot of the plan-choosing screen; handlers read fields such as params and
 * comparisonTableIsVisible from the view model's copy and hand a new instance back through
 * setState.
 */
package app.chooseplan.viewmodel

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.Subscription
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import app.chooseplan.billing.BillingFlowState

/**
 * Fields marked nullable may be absent at any time. Product details are held as a list, which the
 * analytics handler treats as "store available" only when it is non-empty.
 */
data class ChoosePlanState(
  val params: ChoosePlanParams,
  val bundle: AppBundle,
  val examMetadata: ExamMetadata,
  val productDetails: List<@JvmSuppressWildcards ProductDetails>?,
  val selectedPlanOption: PlanOptionId?,
  val tapEvent: TapEvent,
  val billingFlowState: BillingFlowState,
  val purchaseNeedsValidation: Purchase?,
  val comparisonTableIsVisible: Boolean,
  val subscription: Subscription?,
)
