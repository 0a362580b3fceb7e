package app.dralelor

/** State changes of the mock exam onboarding. */
sealed class DraleLorOnboardingAction
