package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.cyriro.android.widget.PPAlertBox;
import com.cyriro.android.widget.PPTextField;

/**
 * Holds the update password form: an alert box, the current and new password fields, the forgot
 * password button and a toolbar.
 */
public final class SettingsBinding implements androidx.viewbinding.ViewBinding {

  public final LinearLayout root;

  public final PPAlertBox alertBox;

  public final AppBarLayout appBar;

  public final PPTextField currentPasswordInput;

  public final Button forgotPassword;

  public final PPTextField newPasswordInput;

  public final MaterialToolbar toolbar;

  /**
   * currentPasswordInput and newPasswordInput share a type, so their order must match the caller.
   */
  public SettingsBinding(
      LinearLayout root,
      PPAlertBox alertBox,
      AppBarLayout appBar,
      PPTextField currentPasswordInput,
      Button forgotPassword,
      PPTextField newPasswordInput,
      MaterialToolbar toolbar
  ) {
    this.root = root;
    this.alertBox = alertBox;
    this.appBar = appBar;
    this.currentPasswordInput = currentPasswordInput;
    this.forgotPassword = forgotPassword;
    this.newPasswordInput = newPasswordInput;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    // Returns the linear layout root.
    return root;
  }
}
