package app.dralelor

import com.cyriro.android.util.AccessibleText

/**
 * viewType 1 routes this state to DraleLorDetailsViewHolder and also serves as its diff identity.
 */
data class DraleLorDetailsPageViewState(
  val headerText: String,
  val descriptionText: String,
  val lengthText: String,
  val timeText: AccessibleText,
  val extraTimeIsChecked: Boolean
) : OnboardingViewState(viewType = 1)
