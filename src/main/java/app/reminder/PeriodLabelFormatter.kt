/*
 * Turns a list of weekdays into a display label and can be passed anywhere a (List<Weekday>) ->
 * String is expected. Version 0 uses long localized names in a range string, and any other version
 * uses short names joined by an en dash.
 */
package app.reminder

import app.core.model.Weekday
import app.onboarding.selectexam.ResourceProvider
import com.cyriro.android.R

internal class PeriodLabelFormatter(
    private val version: Int,
    private val resourceProvider: ResourceProvider
) : (List<Weekday>) -> String {

    /**
     * Only the first and last entries are read, so [MON, WED, FRI] becomes a MON–FRI style label;
     * an empty list makes first()/last() throw.
     */
    override fun invoke(period: List<Weekday>): String =
        with(resourceProvider.resources) {
            when (version) {
                0 -> if (period.size == 1) {
                    getString(period.last().longNameRes)
                } else {
                    getString(
                        R.string.daysofweek_range_long,
                        getString(period.first().longNameRes),
                        getString(period.last().longNameRes)
                    )
                }
                else -> if (period.size == 1) {
                    getString(period.last().shortNameRes)
                } else {
                    "${getString(period.first().shortNameRes)}–${getString(period.last().shortNameRes)}"
                }
            }
        }
}
