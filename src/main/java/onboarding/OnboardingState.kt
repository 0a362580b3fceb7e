package onboarding

/**
 * The intro's state: its pages, the page shown, and one past the furthest page reached
 * (ActionMapper's reducer only lets it grow).
 */
class OnboardingState(
    val pages: List<OnboardingPage>,
    var currentPage: Int,
    var furthestPage: Int,
    var tapEvent: Any?
)
