/*
 * Lists the screen's next steps as a class hierarchy: singletons without data, plus
 * ShowLoadingEffect, which carries the onboarding flag.
 */
package app.chooseplan.billing

/** What the choose-plan screen does next, derived from its state. */
abstract class ChoosePlanEffect

object NoEffect : ChoosePlanEffect()

object NavigateBackEffect : ChoosePlanEffect()

object NavigateToStudyEffect : ChoosePlanEffect()

object ShowErrorEffect : ChoosePlanEffect()

/** The purchase is done; onboarding goes on to the study screen, the upgrade sheet closes. */
data class ShowLoadingEffect(val isOnboarding: Boolean) : ChoosePlanEffect()
