/*
 * Paywall action carrying a single TapEvent to be handled.
 */
package app.chooseplan.viewmodel

data class SetTapEvent(val tapEvent: TapEvent) : PaywallAction()
