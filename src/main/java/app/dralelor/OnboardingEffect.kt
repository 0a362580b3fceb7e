/*
 * Lists the onboarding's effects as data-free singletons under a sealed base, so each is matched
 * by identity and a when can cover them all.
 */
package app.dralelor

/** What the mock exam onboarding does after the latest tap. */
sealed class OnboardingEffect

object CloseEffect : OnboardingEffect()

object NoOpEffect : OnboardingEffect()

object ShowPremiumEffect : OnboardingEffect()

object ExtraTimeOffEffect : OnboardingEffect()

object ShowUpgradeEffect : OnboardingEffect()
