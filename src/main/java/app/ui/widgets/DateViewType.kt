package app.ui.widgets

/**
 * How a calendar day is marked: nothing, a dot (circle) or a ring, and for studied days the bars
 * that join it to the studied day before (left), after (right) or both.
 */
enum class DateViewType {
    EMPTY,
    CIRCLE,
    RING,
    CIRCLE_BAR,
    CIRCLE_LEFT_BAR,
    CIRCLE_RIGHT_BAR
}

typealias DateIndicator = DateViewType
