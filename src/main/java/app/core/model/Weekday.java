package app.core.model;

import java.time.DayOfWeek;

/**
 * Days a reminder can repeat on, Sunday first; reminder day masks use each day's ordinal as its bit.
 */
public enum Weekday {
    SUNDAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY;

    /** The java.time day of the same name. */
    public DayOfWeek toDayOfWeek() {
        return DayOfWeek.valueOf(name());
    }

    /** The reminder day of a java.time day (the reminders screen's default day is today). */
    public static Weekday from(DayOfWeek day) {
        return valueOf(day.name());
    }
}
