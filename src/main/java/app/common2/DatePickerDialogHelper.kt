/*
 * Shows a Material date picker and publishes the days the user confirms. show builds and shows the
 * picker but attaches no listener, so a date reaches dateSelected only from a picker that has been
 * passed to attachListeners.
 */
package app.common2

import app.chooseplan.billing.FragmentCallbacks
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.MaterialDatePicker
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Shows the activity's date picker and hands on each date the user confirms; a picker restored
 * after recreation is adopted again through DatePickerCallbacks.
 */
class DatePickerDialogHelper(private val fragmentManager: FragmentManager) {

    /**
     * show never sets this; DatePickerCallbacks sets and clears it.
     */
    var datePickerDialog: MaterialDatePicker<*>? = null

    private val dateSelectedSubject = PublishSubject.create<LocalDateTime>()

    /** Each confirmed date, at the start of its day. */
    val dateSelected: Observable<LocalDateTime> = dateSelectedSubject

    init {
        // Registered once per helper and not recursive, so only pickers added directly to this
        // manager are seen.
        fragmentManager.registerFragmentLifecycleCallbacks(FragmentCallbacks(1, this), false)
    }

    fun show(params: DatePickerParams) {
        // The picker works on UTC midnight millis of the day.
        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(params.titleId)
            .setSelection(params.initialLocalDate?.toLocalDate()?.atStartOfDay()?.toInstant(ZoneOffset.UTC)?.toEpochMilli())
            .build()
        picker.show(fragmentManager, TAG)
    }

    fun attachListeners(picker: MaterialDatePicker<*>) {
        picker.addOnPositiveButtonClickListener { selection ->
            val millis = selection as? Long ?: return@addOnPositiveButtonClickListener
            // Read back at UTC so the day matches the one picked whatever the device zone; a
            // selection that is not a Long is ignored.
            dateSelectedSubject.onNext(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC))
        }
    }

    companion object {
        const val TAG = "DatePickerDialog"
    }
}
