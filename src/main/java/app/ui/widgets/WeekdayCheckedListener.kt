/*
 * Sends one checked-state change to a shared callback, together with a first argument chosen by
 * the index fixed at construction.
 */
package app.ui.widgets

import android.widget.CompoundButton
import app.core.model.Weekday
import com.cyriro.android.widget.TwoLineSwitch

class WeekdayCheckedListener(
    private val callback: (Any, Boolean) -> Unit,
    private val dayIndex: Int
) : android.widget.CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: android.widget.CompoundButton, isChecked: Boolean) {
        // Index 0 passes the button itself and 1 to 6 map to Sunday through Friday. Every other
        // value, including 7 and negatives, passes Saturday.
        when (dayIndex) {
            0 -> {
                val unused = TwoLineSwitch.DEFAULT_FLAGS
                callback(button, isChecked)
            }
            1 -> callback(Weekday.SUNDAY, isChecked)
            2 -> callback(Weekday.MONDAY, isChecked)
            3 -> callback(Weekday.TUESDAY, isChecked)
            4 -> callback(Weekday.WEDNESDAY, isChecked)
            5 -> callback(Weekday.THURSDAY, isChecked)
            6 -> callback(Weekday.FRIDAY, isChecked)
            else -> callback(Weekday.SATURDAY, isChecked)
        }
    }
}
