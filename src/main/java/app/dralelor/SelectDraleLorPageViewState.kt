package app.dralelor

/**
 * viewType 0 routes to SelectDraleLorViewHolder; row order sets the order in which new rows are
 * added.
 */
data class SelectDraleLorPageViewState(
  val headerText: String,
  val draleLorRows: List<DraleLorRow>
) : OnboardingViewState(viewType = 0)
