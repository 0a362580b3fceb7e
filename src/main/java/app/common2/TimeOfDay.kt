/*
 * Picks one of five day parts from a clock time and gives each part the greeting string,
 * motivation text array, header colour, blob drawable, text colour and accent colour that the
 * study tab is drawn with. fromDateTime decides the part. The derived properties below then route
 * each header, legend and calendar colour to the part's text colour, its accent colour or a colour
 * shared by every part.
 */
package app.common2

import com.cyriro.android.R
import java.time.LocalDateTime

/**
 * The part of the day the study tab is drawn for: its greeting, motivation texts and the colours
 * of its header and calendar.
 */
enum class TimeOfDay(
    val headerTitleTextRes: Int,
    val motivationArrayRes: Int,
    val headerBackgroundColorRes: Int,
    val headerBlobRes: Int,
    val textColorRes: Int,
    val accentColorRes: Int
) {
    /**
     * Night uses the evening resources, so NIGHT and EVENING look the same and differ only in
     * their hours.
     */
    NIGHT(R.string.good_evening, R.array.motivation_evening, R.color.study_evening_header, R.drawable.study_blob_evening,
        R.color.study_evening_text, R.color.study_evening_accent),
    /**
     * Early morning and morning take identical resources, and only fromDateTime's hour ranges tell
     * them apart.
     */
    EARLY_MORNING(R.string.good_morning, R.array.motivation_morning, R.color.study_morning_header, R.drawable.study_blob_morning,
        R.color.study_morning_text, R.color.study_morning_accent),
    MORNING(R.string.good_morning, R.array.motivation_morning, R.color.study_morning_header, R.drawable.study_blob_morning,
        R.color.study_morning_text, R.color.study_morning_accent),
    AFTERNOON(R.string.good_afternoon, R.array.motivation_afternoon, R.color.study_afternoon_header, R.drawable.study_blob_afternoon,
        R.color.study_afternoon_text, R.color.study_afternoon_accent),
    EVENING(R.string.good_evening, R.array.motivation_evening, R.color.study_evening_header, R.drawable.study_blob_evening,
        R.color.study_evening_text, R.color.study_evening_accent);

    /**
     * These getters only forward to textColorRes, accentColorRes or a fixed resource, so changing
     * a part's text or accent argument recolours every element that forwards to it.
     */
    val headerExamNameTextColorRes get() = textColorRes
    val headerTitleTextColorRes get() = textColorRes
    val headerSubtitleTextColorRes get() = textColorRes
    val headerBottomBorderColorRes get() = accentColorRes
    val topBorderColorRes get() = accentColorRes
    val tabTintColorRes get() = textColorRes
    val headerTextColorRes get() = textColorRes
    val streakTextColorRes get() = textColorRes
    val streakIconColorRes get() = accentColorRes
    val descriptionTextColorRes get() = textColorRes
    val toggleDescriptionButtonRes get() = R.drawable.study_toggle_description
    val legendVerticalBarColorRes get() = accentColorRes
    val legendTextColorRes get() = textColorRes
    val correctDotColorRes get() = R.color.study_dot_correct
    val incorrectDotColorRes get() = R.color.study_dot_incorrect
    val studiedDotColorRes get() = accentColorRes
    val dimmedDateTextColorRes get() = R.color.study_date_dimmed
    val emptyDateTextColorRes get() = textColorRes
    val qotdDateTextColorRes get() = R.color.study_date_on_dot
    val correctDateTextColorRes get() = R.color.study_date_on_dot
    val incorrectDateTextColorRes get() = R.color.study_date_on_dot

    companion object {
        /** The day parts of DateUtil.timeOfDayFor: night 23:00-04:29, early morning to 06:59, morning 7-11, afternoon 12-16, evening 17-22. */
        fun fromDateTime(dateTime: LocalDateTime): TimeOfDay {
            val hour = dateTime.hour
            // Night wraps past midnight: 23:00-23:59, 00:00-03:59 and 04:00-04:29, so 04:29 is
            // NIGHT while 04:30 falls through to the next line.
            if (hour == 23 || hour < 4 || (hour == 4 && dateTime.minute < 30)) return NIGHT
            // With night ruled out, hours are tested upward: 06:59 is EARLY_MORNING, 07:00 is
            // MORNING, 12:00 is AFTERNOON, and 17:00 through 22:59 is EVENING.
            return if (hour < 7) EARLY_MORNING else if (hour < 12) MORNING else if (hour < 17) AFTERNOON else EVENING
        }
    }
}

/** The part of the day, under the name the study tab's state gives it. */
typealias ZonedDate = TimeOfDay
