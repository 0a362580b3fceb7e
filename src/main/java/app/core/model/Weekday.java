package app.core.model;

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
    SATURDAY
}
