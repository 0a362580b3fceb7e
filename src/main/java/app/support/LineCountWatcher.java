/*
 * Watches an EditText inside a TextInputLayout, passes each finished edit to the layout, and
 * restores the field's minimum height to the layout's Z0 when the text loses lines.
 */
package app.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;

import viewcompat.ViewCompatTags;

public final class LineCountWatcher implements TextWatcher {
	public final TextInputLayout layout;
	public final EditText editText;
	public int lineCount;

	public LineCountWatcher(final TextInputLayout layout, final EditText editText) {
		this.layout = layout;
		this.editText = editText;
		// Seeded here so the first edit is compared with the line count at construction.
		this.lineCount = editText.getLineCount();
	}

	@Override
	public void afterTextChanged(final Editable s) {
		this.layout.u(!this.layout.g1, false);
		if (this.layout.Q) this.layout.n(s);
		if (this.layout.b0) this.layout.v(s);

		final int newLineCount = this.editText.getLineCount();
		if (newLineCount != this.lineCount) {
			// Only a drop resets the height: for example, going from 3 lines to 2 does, while
			// going from 2 to 3 just records the new count.
			if (newLineCount < this.lineCount) {
				final WeakHashMap tags = ViewCompatTags.tags;
				if (this.editText.getMinimumHeight() != this.layout.Z0) {
					this.editText.setMinimumHeight(this.layout.Z0);
				}
			}
			this.lineCount = newLineCount;
		}
	}

	@Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

	@Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
}
