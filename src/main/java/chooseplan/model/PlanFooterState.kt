package chooseplan.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/** The footer under the plan pager: an action button, or none. */
data class PlanFooterState(val actionButton: ActionButton?) {
  /** The footer's button: its text and colours as resources. */
  data class ActionButton(
    @StringRes val textRes: Int,
    @ColorRes val backgroundColorRes: Int,
    @ColorRes val textColorRes: Int,
  )
}
