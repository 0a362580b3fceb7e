/*
 * Tracks a loading flag. Switching it on stores the current label and shows an ellipsis, and
 * switching it off puts the stored label back. Clickability follows the flag, and the setText
 * override keeps label changes made during loading for when it ends.
 */
package com.cyriro.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/**
 * The app's action button that shows a request in progress: while loading it takes no taps and
 * its label gives way to an ellipsis; the label comes back when loading ends.
 */
public class PPLoadingButton extends MaterialButton {

    private CharSequence label;
    private boolean loading;

    public PPLoadingButton(Context context) {
        this(context, null);
    }

    public PPLoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getLoading() {
        return loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        // A repeated call would otherwise overwrite label with the ellipsis.
        if (loading == this.loading) return;
        // The flag changes before the text does: the ellipsis gets through the override only while
        // loading, and the label only once loading has ended.
        this.loading = loading;
        if (loading) {
            label = getText();
            setText("\u2026");
        } else {
            setText(label);
            label = null;
        }
        setClickable(!loading);
    }

    /** A label set while loading is the one shown when loading ends. */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (loading && !"\u2026".contentEquals(text)) {
            label = text;
            return;
        }
        super.setText(text, type);
    }
}
