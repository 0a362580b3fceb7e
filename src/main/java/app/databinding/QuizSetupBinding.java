package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.cyriro.android.widget.PPAlertBox;
import com.cyriro.android.widget.PPTextField;

/**
 * Holds a setup form of two text views, an alert box, five buttons, three text fields and a
 * toolbar.
 */
public final class QuizSetupBinding implements viewbinding.ViewBinding {

  public final LinearLayout root;

  public final TextView titleText;

  public final TextView subtitleText;

  public final PPAlertBox alertBox;

  public final AppBarLayout appBar;

  public final Button button1;

  public final Button button2;

  public final Button button3;

  public final PPTextField field1;

  public final PPTextField field2;

  public final Button button4;

  public final PPTextField field3;

  public final MaterialToolbar toolbar;

  public final Button button5;

  /**
   * Fourteen positional arguments with five Buttons and three PPTextFields, so order mistakes
   * compile silently.
   */
  public QuizSetupBinding(
      LinearLayout root,
      TextView titleText,
      TextView subtitleText,
      PPAlertBox alertBox,
      AppBarLayout appBar,
      Button button1,
      Button button2,
      Button button3,
      PPTextField field1,
      PPTextField field2,
      Button button4,
      PPTextField field3,
      MaterialToolbar toolbar,
      Button button5
  ) {
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.alertBox = alertBox;
    this.appBar = appBar;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.field1 = field1;
    this.field2 = field2;
    this.button4 = button4;
    this.field3 = field3;
    this.toolbar = toolbar;
    this.button5 = button5;
  }

  @Override
  public View getRoot() {
    // Returns the linear layout root that contains every field.
    return root;
  }
}
