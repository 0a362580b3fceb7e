/*
 * Builds OnboardingViewModel with ActionMapper and ResultMapper and watches viewStates as pages
 * are selected. It checks which of the previous, next and get-started buttons show.
 */
package onboarding

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shared.ResultMapper

/** The intro, through its view model as the DI builder makes it: paging, and the way on once the last page is seen. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Test
    fun pagingThroughTheIntroOffersPickingAnExamFromTheLastPageOn() {
        val vm = OnboardingViewModel(ActionMapper(4), ResultMapper())
        val shown = vm.viewStates.test()
        assertEquals(3, shown.values().last().pages.size)
        assertEquals(OnboardingViewState(shown.values().last().pages, false, true, false), shown.values().last())

        vm.onEvent(PageSelected(2))
        // On page 2, the last of the three, previous and get started show and next is hidden.
        assertEquals(Triple(true, false, true), shown.values().last().let { Triple(it.previousButtonIsVisible, it.nextButtonIsVisible, it.getStartedButtonIsVisible) })
        // back on the first page, the exam pick stays offered: the furthest page reached only grows
        vm.onEvent(PageSelected(0))
        // On page 0, previous hides and next returns, while get started stays visible because page
        // 2 was already reached.
        assertEquals(Triple(false, true, true), shown.values().last().let { Triple(it.previousButtonIsVisible, it.nextButtonIsVisible, it.getStartedButtonIsVisible) })
    }
}
