/*
 * Wires a MaterialTimePicker's OK button, cancel button, cancel and dismiss events to listener
 * objects that receive this binder, and at construction registers fragment lifecycle callbacks on
 * the FragmentManager. Each call to bindTimePicker adds a fresh set of four listeners to the
 * picker passed in.
 */
package app.common2;

import app.chooseplan.billing.FragmentCallbacks;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.timepicker.MaterialTimePicker;

import state.InsetState;

public final class TimePickerBinder {
    public MaterialTimePicker timePicker;
    public final FragmentManager fragment;
    public final InsetState timeSelectedState;
    public final InsetState timeSelected;
    public final InsetState cancelledState;
    public final InsetState dismissedState;
    public final InsetState dismissed;

    public TimePickerBinder(FragmentManager fragment) {
        this.fragment = fragment;
        timeSelectedState = new InsetState();
        // Alias, not a copy: timeSelected and timeSelectedState are one InsetState, as are
        // dismissed and dismissedState.
        timeSelected = timeSelectedState;
        cancelledState = new InsetState();
        dismissedState = new InsetState();
        dismissed = dismissedState;
        // The false argument registers non-recursively, so only fragments directly in this manager
        // are reported.
        fragment.registerFragmentLifecycleCallbacks(new FragmentCallbacks(3, this), false);
    }

    public final void bindTimePicker(MaterialTimePicker picker) {
        TimePickerOkListener buttonClickListener = new TimePickerOkListener(this, picker);
        picker.addOnPositiveButtonClickListener(buttonClickListener);
        TimePickerCancelClickListener clickListener = new TimePickerCancelClickListener(this);
        picker.addOnNegativeButtonClickListener(clickListener);
        CancelListener cancelListener = new CancelListener(1, this);
        picker.addOnCancelListener(cancelListener);
        DismissListener dismissListener = new DismissListener(1, this);
        picker.addOnDismissListener(dismissListener);
    }
}
