/*
 * A PlanHeader variant holding one CalendarType, compared by value.
 */
package app.home

import app.ui.widgets.CalendarType

data class SetSelectedCalendarType(val type: CalendarType) : PlanHeader()
