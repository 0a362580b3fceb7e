package com.cyriro.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.core.Observable;

/**
 * The app's text input: a labelled TextInputLayout around its edit text (binding.textField), which
 * can be marked as holding an error while the message itself is shown elsewhere on the screen.
 */
public class PPTextField extends LinearLayout {

    public static final class Binding {
        public final TextInputLayout textInputLayout;
        public final TextInputEditText textField;

        Binding(TextInputLayout textInputLayout, TextInputEditText textField) {
            this.textInputLayout = textInputLayout;
            this.textField = textField;
        }
    }

    public final Binding binding;
    private boolean showError;

    public PPTextField(Context context) {
        this(context, null);
    }

    public PPTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextInputLayout layout = new TextInputLayout(context);
        TextInputEditText field = new TextInputEditText(layout.getContext());
        TypedArray values = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint, android.R.attr.inputType});
        layout.setHint(values.getText(0));
        field.setInputType(values.getInt(1, InputType.TYPE_CLASS_TEXT));
        values.recycle();
        layout.addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        binding = new Binding(layout, field);
    }

    public Observable<CharSequence> textChanges() {
        return RxTextView.textChanges(binding.textField);
    }

    public boolean getShowError() {
        return showError;
    }

    /** Marks the box as in error (its outline takes the error colour) without a message under it. */
    public void setShowError(boolean showError) {
        this.showError = showError;
        binding.textInputLayout.setError(showError ? " " : null);
    }

    public int getImeOptions() {
        return binding.textField.getImeOptions();
    }

    public void setImeOptions(int imeOptions) {
        binding.textField.setImeOptions(imeOptions);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        binding.textInputLayout.setEnabled(enabled);
        binding.textField.setEnabled(enabled);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return binding.textField.requestFocus(direction, previouslyFocusedRect);
    }
}
