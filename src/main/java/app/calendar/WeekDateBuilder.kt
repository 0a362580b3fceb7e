/*
 * Builds consecutive runs of days around a date and compares week numbers under the default
 * locale's week rules.
 */
package app.calendar

import java.time.LocalDate
import java.time.temporal.WeekFields
import java.util.Locale

/** Calendar-week helpers for dates. */
object WeekDateBuilder {

    /** True when both dates fall in the same week (and week-based year) of the device locale. */
    /** The days from `before` days ahead of the date to `after` days past it, in order. */
    fun dateRange(date: LocalDate, before: Int, after: Int): List<LocalDate> =
        (-before..after).map { date.plusDays(it.toLong()) }

    fun isSameWeek(date: LocalDate, other: LocalDate): Boolean {
        // The locale sets the first weekday, so a Sunday and the next Monday share a week in some
        // locales and not in others.
        val weekFields = WeekFields.of(Locale.getDefault())
        // Also comparing the week-based year keeps equal week numbers of different years apart.
        return date.get(weekFields.weekOfWeekBasedYear()) == other.get(weekFields.weekOfWeekBasedYear()) &&
            date.get(weekFields.weekBasedYear()) == other.get(weekFields.weekBasedYear())
    }
}
