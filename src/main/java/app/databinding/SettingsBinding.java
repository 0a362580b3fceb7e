package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.cyriro.android.widget.PPAlertBox;
import com.cyriro.android.widget.PPTextField;

/**
 * Holds a settings form with an alert box, two text fields, a save button and a toolbar.
 */
public final class SettingsBinding implements viewbinding.ViewBinding {

  public final LinearLayout root;

  public final PPAlertBox alertBox;

  public final AppBarLayout appBar;

  public final PPTextField nameField;

  public final Button saveButton;

  public final PPTextField emailField;

  public final MaterialToolbar toolbar;

  /**
   * nameField and emailField share a type, so their order must match the caller.
   */
  public SettingsBinding(
      LinearLayout root,
      PPAlertBox alertBox,
      AppBarLayout appBar,
      PPTextField nameField,
      Button saveButton,
      PPTextField emailField,
      MaterialToolbar toolbar
  ) {
    this.root = root;
    this.alertBox = alertBox;
    this.appBar = appBar;
    this.nameField = nameField;
    this.saveButton = saveButton;
    this.emailField = emailField;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    // Returns the linear layout root.
    return root;
  }
}
