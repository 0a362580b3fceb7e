/*
 * Inflates the calendar layout, then looks up its seven weekday headers and fourteen date cells by
 * id, in list order, and labels the headers with localized narrow weekday names. Binding wraps the
 * streak bars and the underline for outside code. headerTextColor recolours every header at once.
 * The lookups need the layout in place, so inflate must come first.
 */
package com.cyriro.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyriro.android.R
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

/**
 * The study tab's two-week calendar: a weekday header (Monday to Sunday, as DateViewFormatter
 * builds the rows), fourteen CalendarDateView cells and the bars that continue a streak past the
 * ends of each row. QuizHomeBinder fills the cells and moves the header underline.
 */
class CalendarView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /** The calendar's own views, as the binder reaches them. */
    class Binding(view: CalendarView) {
        val calendarHeaderUnderline: View = view.findViewById(R.id.calendar_header_underline)
        val firstRowStartBar: View = view.findViewById(R.id.first_row_start_bar)
        val firstRowEndBar: View = view.findViewById(R.id.first_row_end_bar)
        val secondRowStartBar: View = view.findViewById(R.id.second_row_start_bar)
        val secondRowEndBar: View = view.findViewById(R.id.second_row_end_bar)
    }

    val binding: Binding

    private val headers: List<TextView>

    /** The cells in screen order: the first row, then the second. */
    val dateViews: List<CalendarDateView>

    /**
     * Starts at 0 and is only stored; the headers keep the layout's colour until a value is
     * assigned, which then goes to all seven.
     */
    var headerTextColor: Int = 0
        set(value) {
            field = value
            headers.forEach { it.setTextColor(value) }
        }

    init {
        inflate(context, R.layout.view_calendar, this)
        binding = Binding(this)
        headers = HEADER_IDS.map { findViewById(it) }
        dateViews = DATE_IDS.map { findViewById(it) }
        // DayOfWeek numbers run from 1 (Monday) to 7 (Sunday), so index 0 gets Monday and index 6
        // Sunday, in the locale read once here; a later locale change needs a new view.
        headers.forEachIndexed { index, header ->
            header.text = DayOfWeek.of(index + 1).getDisplayName(TextStyle.NARROW, Locale.getDefault())
        }
    }

    companion object {
        private val HEADER_IDS = listOf(
            R.id.calendar_header_0, R.id.calendar_header_1, R.id.calendar_header_2, R.id.calendar_header_3,
            R.id.calendar_header_4, R.id.calendar_header_5, R.id.calendar_header_6
        )
        /**
         * The order here is the order of dateViews, so index 7 is the first cell of the second
         * row.
         */
        private val DATE_IDS = listOf(
            R.id.calendar_date_0, R.id.calendar_date_1, R.id.calendar_date_2, R.id.calendar_date_3,
            R.id.calendar_date_4, R.id.calendar_date_5, R.id.calendar_date_6, R.id.calendar_date_7,
            R.id.calendar_date_8, R.id.calendar_date_9, R.id.calendar_date_10, R.id.calendar_date_11,
            R.id.calendar_date_12, R.id.calendar_date_13
        )
    }
}
