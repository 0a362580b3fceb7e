package onboarding

/** What the intro's view hands to its view model. */
abstract class OnboardingEvent

/** The pager shows [page]. */
data class PageSelected(val page: Int) : OnboardingEvent()

/** A button tap, kept in the state until it is handled. */
data class TapEventChanged(val tapEvent: Any?) : OnboardingEvent()
