package app.ui.widgets

/** What the study tab's calendar marks: every day studied, or the questions of the day only. */
enum class CalendarType {
    ALL_STUDYING,
    QOTD_ONLY
}
