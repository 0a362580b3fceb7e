/*
 * Small listeners that forward a time picker's events to the binder's state sinks: the picked
 * LocalTime on OK, and Unit for every other event.
 */
package app.common2

import android.content.DialogInterface
import android.view.View
import com.google.android.material.timepicker.MaterialTimePicker
import java.time.LocalTime
import java.time.ZoneOffset

/**
 * The time picker's listeners that TimePickerBinder adds: OK hands the picked time to
 * timeSelectedState (as the merged ClickListener's picker branch reads it), Cancel and a
 * cancelled dialog go to cancelledState, a dismissal to dismissedState.
 */
class TimePickerOkListener(private val binder: TimePickerBinder, private val picker: MaterialTimePicker) : View.OnClickListener {
    override fun onClick(view: View) {
        // Builds the time from the picker's hour and minute, with seconds at zero; for example, 14
        // and 5 give 14:05.
        val time = LocalTime.of(picker.hour, picker.minute).atOffset(ZoneOffset.UTC).toLocalTime()
        binder.timeSelectedState.accept(time)
    }
}

class TimePickerCancelClickListener(private val binder: TimePickerBinder) : View.OnClickListener {
    override fun onClick(view: View) = binder.cancelledState.accept(Unit)
}

/**
 * A cancelled dialog reports the same way as the Cancel button, so the binder cannot tell the two
 * apart.
 */
class CancelListener(private val kind: Int, private val binder: TimePickerBinder) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = binder.cancelledState.accept(Unit)
}

/**
 * Dismissal has its own sink. Android also dismisses a cancelled dialog, so one close can report
 * to both sinks.
 */
class DismissListener(private val kind: Int, private val binder: TimePickerBinder) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) = binder.dismissedState.accept(Unit)
}
