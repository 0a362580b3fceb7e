/*
 * Each page subclass fixes its adapter view type at construction; DraleLorOnboardingPageViewState
 * names the same sealed type, not a new one.
 */
package app.dralelor

/**
 * A page of the mock exam onboarding; its viewType picks the adapter's holder (0 select, 1 details,
 * 2 premium).
 */
sealed class OnboardingViewState(val viewType: Int)

typealias DraleLorOnboardingPageViewState = OnboardingViewState

/** The page about what premium access gives. */
object PremiumPageViewState : OnboardingViewState(viewType = 2)
