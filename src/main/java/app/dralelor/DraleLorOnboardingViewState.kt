/*
 * Holds what the onboarding screen draws: the pages, the current position, the page counter and
 * the back and next button settings.
 */
package app.dralelor

import com.cyriro.android.util.AccessibleText

data class DraleLorOnboardingViewState(
  val pages: List<DraleLorOnboardingPageViewState>,
  val currentPageIndex: Int,
  val pageNumberText: AccessibleText,
  val backButtonIsVisible: Boolean,
  val nextButtonIsEnabled: Boolean,
  val nextButtonTextResId: Int,
)
