package util

/** The stats tab's name for the part of the day a date falls in (the state's timeOfDay). */
typealias CalendarDate = app.common2.TimeOfDay
