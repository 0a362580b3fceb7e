/*
 * Builds a date formatter chosen by a variant flag at construction, and turns a date into a week
 * row by passing two counts to WeekDateBuilder.dateRange, picked from the date's weekday.
 */
package app.ui.widgets

import android.content.res.Resources
import app.calendar.WeekDateBuilder
import java.time.DayOfWeek
import java.time.LocalDate

public class DateViewFormatter(val resources: Resources, formatVariant: Int) {
    /**
     * Variant 1 gives the full month name, a two-digit zero-padded day and the year; any other
     * value gives month and unpadded day with no year.
     */
    val dateFormatter: java.time.format.DateTimeFormatter = if(formatVariant == 1) java.time.format.DateTimeFormatter.ofPattern("MMMM dd, yyyy") else java.time.format.DateTimeFormatter.ofPattern("MMMM d")

    // The two counts passed on depend on the weekday of the given date
    fun buildWeekRow(date: LocalDate) =
        when (date.getDayOfWeek()) {
            // Going from Monday to Sunday, the first count rises from 7 to 13 and the second falls
            // from 6 to 0, so each pair sums to 13.
            DayOfWeek.MONDAY -> WeekDateBuilder.dateRange(date, 7, 6)
            DayOfWeek.TUESDAY -> WeekDateBuilder.dateRange(date, 8, 5)
            DayOfWeek.WEDNESDAY -> WeekDateBuilder.dateRange(date, 9, 4)
            DayOfWeek.THURSDAY -> WeekDateBuilder.dateRange(date, 10, 3)
            DayOfWeek.FRIDAY -> WeekDateBuilder.dateRange(date, 11, 2)
            DayOfWeek.SATURDAY -> WeekDateBuilder.dateRange(date, 12, 1)
            DayOfWeek.SUNDAY -> WeekDateBuilder.dateRange(date, 13, 0)
        }
}
