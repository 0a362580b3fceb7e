/*
 * Holds the app preferences views, each passed in by the caller and stored unchanged; getRoot
 * returns the LinearLayout root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * The app preferences form: display, show answers, subject order and submit answers radio groups,
 * the submit answers label and a toolbar under a linear layout.
 */
public final class RadioFormBinding implements androidx.viewbinding.ViewBinding {

  public final LinearLayout root;

  public final AppBarLayout appBar;

  public final RadioGroup displayPreferenceRadioGroup;

  public final RadioGroup showAnswersRadioGroup;

  public final RadioGroup subjectOrderRadioGroup;

  /**
   * The only TextView here; the other form controls are RadioGroup views.
   */
  public final TextView label;

  public final RadioGroup submitAnswersRadioGroup;

  public final MaterialToolbar toolbar;

  /**
   * Four parameters are RadioGroup, so their order (display preference, show answers, subject
   * order, submit answers) must match the caller's. The label arrives between the subject order
   * and submit answers groups.
   */
  public RadioFormBinding(
      LinearLayout root,
      AppBarLayout appBar,
      RadioGroup displayPreferenceRadioGroup,
      RadioGroup showAnswersRadioGroup,
      RadioGroup subjectOrderRadioGroup,
      TextView label,
      RadioGroup submitAnswersRadioGroup,
      MaterialToolbar toolbar
  ) {
    this.root = root;
    this.appBar = appBar;
    this.displayPreferenceRadioGroup = displayPreferenceRadioGroup;
    this.showAnswersRadioGroup = showAnswersRadioGroup;
    this.subjectOrderRadioGroup = subjectOrderRadioGroup;
    this.label = label;
    this.submitAnswersRadioGroup = submitAnswersRadioGroup;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
