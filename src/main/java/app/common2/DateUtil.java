/*
 * Maps a date-time to a TimeOfDay bucket by hour and minute, and as an Rx Function turns any
 * Number input into the single Event.INSTANCE.
 */
package app.common2;

import java.time.LocalDateTime;

import events.Event;
import io.reactivex.rxjava3.functions.Function;

public final class DateUtil implements Function {

    public static final DateUtil INSTANCE = new DateUtil();


    public DateUtil() {
    }

    public static TimeOfDay timeOfDayFor(LocalDateTime dateTime) {
        int hour = dateTime.getHour();
        int minute = dateTime.getMinute();
        // Night spans 23:00 through 04:29; e.g. 04:30 falls to EARLY_MORNING and 12:00 to
        // AFTERNOON.
        if (hour == 23 || hour < 4 || (hour == 4 && minute < 30)) {
            return TimeOfDay.NIGHT;
        }
        return hour < 7 ? TimeOfDay.EARLY_MORNING : hour < 12 ? TimeOfDay.MORNING : hour < 17 ? TimeOfDay.AFTERNOON : TimeOfDay.EVENING;
    }

    @Override
    public Object apply(Object i) {
        ((Number) i).intValue();
        return Event.INSTANCE;
    }
}
