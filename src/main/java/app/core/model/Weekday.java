/*
 * The seven reminder days with their long and short name resources, converted to and from
 * java.time's DayOfWeek by matching constant names.
 */
package app.core.model;

import com.cyriro.android.R;
import java.time.DayOfWeek;

/**
 * Days a reminder can repeat on, Sunday first; reminder day masks use each day's ordinal as its bit.
 */
public enum Weekday {
    /**
     * Sunday is ordinal 0, so in a day mask Sunday is bit value 1 and Saturday is 64. Reordering
     * the constants would change the meaning of stored masks.
     */
    SUNDAY(R.string.weekday_long_sunday, R.string.weekday_short_sunday),
    MONDAY(R.string.weekday_long_monday, R.string.weekday_short_monday),
    TUESDAY(R.string.weekday_long_tuesday, R.string.weekday_short_tuesday),
    WEDNESDAY(R.string.weekday_long_wednesday, R.string.weekday_short_wednesday),
    THURSDAY(R.string.weekday_long_thursday, R.string.weekday_short_thursday),
    FRIDAY(R.string.weekday_long_friday, R.string.weekday_short_friday),
    SATURDAY(R.string.weekday_long_saturday, R.string.weekday_short_saturday);

    /** The day's full and short names (PeriodLabelFormatter). */
    private final int longNameRes;
    private final int shortNameRes;

    Weekday(int longNameRes, int shortNameRes) {
        this.longNameRes = longNameRes;
        this.shortNameRes = shortNameRes;
    }

    public int getLongNameRes() {
        return longNameRes;
    }

    public int getShortNameRes() {
        return shortNameRes;
    }

    /** The java.time day of the same name. */
    public DayOfWeek toDayOfWeek() {
        // Matching by name rather than ordinal matters because DayOfWeek starts at MONDAY while
        // this enum starts at SUNDAY.
        return DayOfWeek.valueOf(name());
    }

    /** The reminder day of a java.time day (the reminders screen's default day is today). */
    public static Weekday from(DayOfWeek day) {
        // All seven DayOfWeek names exist here, so valueOf cannot fail for a non-null day.
        return valueOf(day.name());
    }
}
