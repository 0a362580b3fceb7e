/*
 * Exposes the choose-plan screen's labels. Each label is looked up from resources on every read
 * rather than stored, so it always reflects the Resources instance passed in.
 */
package app.strings

import android.content.res.Resources
import com.cyriro.android.R

/** The choose-plan screen's resources and the short labels it joins into spoken descriptions. */
class ChoosePlanStrings(val resources: Resources) {
  val includedLabel: String get() = resources.getString(R.string.choose_plan_included)
  val notIncludedLabel: String get() = resources.getString(R.string.choose_plan_not_included)
  val monthlyLabel: String get() = resources.getString(R.string.choose_plan_period_monthly)
  val annualLabel: String get() = resources.getString(R.string.choose_plan_period_annual)
  val lifetimeLabel: String get() = resources.getString(R.string.choose_plan_period_lifetime)
}
