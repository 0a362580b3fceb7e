/*
 * Builds the accessibility description of a TextInputLayout's field from the layout's current
 * text, hint, error, placeholder and counter. It then lets an icon delegate obtained from the
 * layout add its own node info and event data.
 */
package app.support;

import accessibility.NodeInfoCompat;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import androidx.appcompat.widget.j0_2;

import com.google.android.material.textfield.TextInputLayout;

import viewcompat.AccessibilityDelegateBase;

public final class TextInputAccessibilityDelegate extends AccessibilityDelegateBase {
	public final TextInputLayout textInputLayout;

	public TextInputAccessibilityDelegate(final TextInputLayout textInputLayout) {
		this.textInputLayout = textInputLayout;
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(final View host, final NodeInfoCompat nodeInfo) {
		super.onInitializeAccessibilityNodeInfo(host, nodeInfo);
		final EditText editText = this.textInputLayout.getEditText();
		final CharSequence text = (editText != null) ? editText.getText() : null;
		final CharSequence hint = this.textInputLayout.getHint();
		final CharSequence error = this.textInputLayout.getError();
		final CharSequence windowTitle = this.textInputLayout.getPlaceholderText();
		final int counterMaxLength = this.textInputLayout.getCounterMaxLength();
		final CharSequence prefixText = this.textInputLayout.getCounterOverflowDescription();
		final boolean showingText = !TextUtils.isEmpty(text);
		final boolean hasHint = !TextUtils.isEmpty(hint);
		final boolean isShowingError = !this.textInputLayout.a1;
		final boolean hasError = !TextUtils.isEmpty(error);
		final boolean invalidSpan = hasError || !TextUtils.isEmpty(prefixText);
		final String hintStr = hasHint ? hint.toString() : "";
		final StartCompoundLayout indicatorViewController = this.textInputLayout.H;
		// Visibility 0 is View.VISIBLE: a shown prefix view gets this node as its label and is
		// read before it; otherwise reading order follows the icon view.
		if (indicatorViewController.prefixView.getVisibility() == 0) {
			nodeInfo.wrapped.setLabelFor(indicatorViewController.prefixView);
			nodeInfo.wrapped.setTraversalAfter(indicatorViewController.prefixView);
		} else {
			nodeInfo.wrapped.setTraversalAfter(indicatorViewController.iconView);
		}
		// Spoken text prefers the typed text, then the hint, then the placeholder; when a1 is
		// false, hint and placeholder are joined, so "Name" and "First and last" give "Name, First
		// and last".
		if (showingText) nodeInfo.setText(text);
		else if (!TextUtils.isEmpty(hintStr)) {
			nodeInfo.setText(hintStr);
			if (isShowingError && windowTitle != null) {
				nodeInfo.setText(hintStr + ", " + windowTitle);
			}
		} else if (windowTitle != null) nodeInfo.setText(windowTitle);
		// The hint is reported separately and marked as showing only while the field is empty.
		if (!TextUtils.isEmpty(hintStr)) {
			nodeInfo.wrapped.setHintText(hintStr);
			nodeInfo.wrapped.setShowingHintText(!showingText);
		}
		// A maximum length is reported only when the text exactly fills the counter: 10 of 10
		// characters gives 10, and 9 gives -1.
		nodeInfo.wrapped.setMaxTextLength(text != null && text.length() == counterMaxLength ? counterMaxLength : -1);
		// Error text takes precedence; the counter-overflow description is used only when there is
		// no error.
		if (invalidSpan) nodeInfo.wrapped.setError(!hasError ? prefixText : error);
		final j0_2 counterView = this.textInputLayout.P.counterView;
		if (counterView != null) nodeInfo.wrapped.setLabelFor(counterView);
		this.textInputLayout.I.getIconDelegate().initializeNodeInfo(nodeInfo);
	}

	@Override
	public void onPopulateAccessibilityEvent(final View host, final AccessibilityEvent event) {
		super.onPopulateAccessibilityEvent(host, event);
		this.textInputLayout.I.getIconDelegate().populateEvent(event);
	}
}
