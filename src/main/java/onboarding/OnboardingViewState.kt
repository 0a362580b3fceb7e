package onboarding

/**
 * What the intro shows: the pages, whether the pager can move back or on, and whether the ways to
 * pick an exam and to log in are offered.
 */
data class OnboardingViewState(
    val pages: List<OnboardingPage>,
    val previousButtonIsVisible: Boolean,
    val nextButtonIsVisible: Boolean,
    val getStartedButtonIsVisible: Boolean
)
