/*
 * Types of the plan list's rows, the ids that tie a plan option to its store product, and the
 * actions the presenter folds into its state.
 */
package app.chooseplan.viewmodel

import com.android.billingclient.api.ProductDetails

/** A row of the plan list: its header or one plan option. */
sealed interface PlanRow

data class PlanHeader(val title: String, val subtitle: String) : PlanRow

/** Identifies a plan option by its store product. */
data class PlanOptionId(val productId: String) {
  /**
   * Takes the product's id, so an option id equals the id built from its ProductDetails; the
   * presenter finds the product to buy this way.
   */
  constructor(plan: ProductDetails) : this(plan.productId)
}

data class PlanOption(
  val title: String,
  val perMonthSubtitle: String,
  val savingsText: String,
  val isDiscounted: Boolean,
  val colorRes: Int,
  val formattedPrice: String,
  val description: String,
  val selected: Boolean,
  val id: PlanOptionId,
) : PlanRow

/** The last tap that leaves the screen. */
enum class TapEvent { NONE, BACK, STUDY }

/** A change the presenter makes to the choose-plan state. */
abstract class PaywallAction
