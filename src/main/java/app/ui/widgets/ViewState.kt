/*
 * Bundles the color resource ids, texts and flags for one render of the widget, together with a
 * list of DateConfig entries and the calendar type. As a data class, two states are equal only
 * when every field matches.
 */
package app.ui.widgets

data class ViewState(
    val topBorderColorRes: Int,
    val tabTintColorRes: Int,
    val headerTextColorRes: Int,
    val streakText: String,
    val streakTextColorRes: Int,
    val streakIconColorRes: Int,
    val dateConfigs: List<DateConfig>,
    val textDescription: String,
    val descriptionTextColorRes: Int,
    val toggleDescriptionButtonRes: Int,
    val textDescriptionIsVisible: Boolean,
    val legendVerticalBarColorRes: Int,
    val legendTextColorRes: Int,
    val legendCorrectDotColorRes: Int,
    val legendIncorrectDotColorRes: Int,
    val legendStudiedDotColorRes: Int,
    val legendShowExamDate: Boolean,
    val calendarType: CalendarType
)
