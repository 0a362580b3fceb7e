/*
 * Display-ready values for the plan screen: visibility and loading flags, table and plan rows, and
 * two finished strings.
 */
package app.chooseplan.viewmodel

data class ChoosePlanViewState(
  val comparisonTableIsVisible: Boolean,
  val comparisonTableRows: List<app.chooseplan.billing.ComparisonRow>,
  val planRows: List<PlanRow>,
  val purchasePremiumIsEnabled: Boolean,
  val isOnboarding: Boolean,
  val isLoading: Boolean,
  val tryFreeText: String,
  val questionCountCalloutText: String,
)
