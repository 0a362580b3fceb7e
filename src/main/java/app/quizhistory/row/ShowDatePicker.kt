/*
 * A StatsTabEvent that carries the DatePickerParams for a date picker.
 */
package app.quizhistory.row

import app.common2.DatePickerParams

data class ShowDatePicker(val params: DatePickerParams) : StatsTabEvent()
