/*
 * Reduces one intro event and the current state to a new OnboardingState. OnboardingViewModel
 * calls it for every event the pager sends.
 */
package onboarding

import io.reactivex.rxjava3.functions.BiFunction

/**
 * The intro's reducer: the onboarding branch (kind 4) of the merged app/dispatch3/ActionDispatcher.kt
 * reduce(), moved here.
 */
class ActionMapper(private val kind: Int) : BiFunction<OnboardingEvent, OnboardingState, OnboardingState> {

    /**
     * p0 is the event and p1 the state it applies to; the result is always a new object, never p1
     * itself.
     */
    override fun apply(p0: OnboardingEvent, p1: OnboardingState): OnboardingState {
                val reducer = p0 as OnboardingEvent
                val state = p1 as OnboardingState
                // Builds a copy so the incoming state is never mutated; events of other types
                // return an unchanged copy.
                val result = OnboardingState(
                    state.pages,
                    state.currentPage,
                    state.furthestPage,
                    state.tapEvent
                )
                if (reducer is PageSelected) {
                    result.currentPage = reducer.page
                    // furthestPage only grows: selecting page 2 after having reached 5 keeps 5,
                    // while selecting page 5 from furthest 3 gives 6, one past the current page.
                    result.furthestPage = Math.max(result.currentPage + 1, state.furthestPage)
                } else if (reducer is TapEventChanged) {
                    // A TapEventChanged carrying null clears the pending tap.
                    result.tapEvent = reducer.tapEvent
                }
                // The pages list is carried over by reference, so downstream equality checks see
                // the same list.
                return result
    }
}
