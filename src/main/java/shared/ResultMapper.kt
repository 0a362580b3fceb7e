/*
 * A pure mapping from the page list and two page positions. With three pages, currentPage 0 gives
 * false then true for the two page flags, and currentPage 2 gives true then false.
 */
package shared

import io.reactivex.rxjava3.functions.Function
import onboarding.OnboardingState
import onboarding.OnboardingViewState

/**
 * Maps the intro's state to what it shows: back from the second page on, on until the last page;
 * once the last page has been reached, the way to pick an exam is shown (logging in always is).
 */
class ResultMapper : Function<OnboardingState, OnboardingViewState> {
    override fun apply(state: OnboardingState) = OnboardingViewState(
        state.pages,
        state.currentPage > 0,
        state.currentPage < state.pages.lastIndex,
        state.furthestPage >= state.pages.size
    )
}
