/*
 * Action carrying a TapEvent, the kind that processAction maps to an effect.
 */
package app.dralelor

data class SetTapEvent(val tapEvent: TapEvent) : DraleLorOnboardingAction()
