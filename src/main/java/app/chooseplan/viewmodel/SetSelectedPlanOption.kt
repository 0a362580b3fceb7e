/*
 * Paywall action carrying the plan option the user selected.
 */
package app.chooseplan.viewmodel

data class SetSelectedPlanOption(val planOption: PlanOption) : PaywallAction()
