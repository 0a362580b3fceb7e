package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds four radio groups, a label and a toolbar under a linear layout.
 */
public final class RadioFormBinding implements viewbinding.ViewBinding {

  public final LinearLayout root;

  public final AppBarLayout appBar;

  public final RadioGroup group1;

  public final RadioGroup group2;

  public final RadioGroup group3;

  public final TextView label;

  public final RadioGroup group4;

  public final MaterialToolbar toolbar;

  /**
   * The four RadioGroup arguments share a type, so their order must match the caller.
   */
  public RadioFormBinding(
      LinearLayout root,
      AppBarLayout appBar,
      RadioGroup group1,
      RadioGroup group2,
      RadioGroup group3,
      TextView label,
      RadioGroup group4,
      MaterialToolbar toolbar
  ) {
    this.root = root;
    this.appBar = appBar;
    this.group1 = group1;
    this.group2 = group2;
    this.group3 = group3;
    this.label = label;
    this.group4 = group4;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    // Returns the linear layout root.
    return root;
  }
}
