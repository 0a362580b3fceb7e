package app.common2;

import androidx.fragment.app.j0_2;

import com.google.android.material.timepicker.j;

import app.chooseplan.billing.FragmentCallbacks;
import app.onboarding.selectexam.ButtonClickListener;
import app.onboarding.selectexam.ClickListener;
import state.InsetState;

/**
 * Turns picker events into InsetState fields. timeSelected and dismissed are the same objects as
 * their state fields; cancelledState has no such alias.
 */
public final class TimePickerBinder {
    public j timePicker;
    public final j0_2 fragment;
    public final InsetState timeSelectedState;
    public final InsetState timeSelected;
    public final InsetState cancelledState;
    public final InsetState dismissedState;
    public final InsetState dismissed;

    public TimePickerBinder(j0_2 fragment) {
        this.fragment = fragment;
        timeSelectedState = new InsetState();
        timeSelected = timeSelectedState;
        cancelledState = new InsetState();
        dismissedState = new InsetState();
        dismissed = dismissedState;
        // The fragment callbacks are registered when the binder is built, once for each instance.
        fragment.V(new FragmentCallbacks(3, this));
    }

    /**
     * Each call adds a new set of four listeners and removes none, so binding the same picker
     * again registers another set.
     */
    public final void bindTimePicker(j picker) {
        ButtonClickListener buttonClickListener = new ButtonClickListener(this, 4, picker);
        picker.G.add(buttonClickListener);
        ClickListener clickListener = new ClickListener(3, this);
        picker.H.add(clickListener);
        CancelListener cancelListener = new CancelListener(1, this);
        picker.I.add(cancelListener);
        DismissListener dismissListener = new DismissListener(1, this);
        picker.J.add(dismissListener);
    }
}
