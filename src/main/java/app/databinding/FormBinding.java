/*
 * Holds the views of two different form layouts in one class, and the constructor that runs
 * decides which: the first sets kind to 0, the second to 1. Fields are typed as a wide common type
 * (View, TextView, Object, CompoundButton) so that both layouts fit, and the concrete classes
 * behind them differ by kind. getRoot reads kind to return the ConstraintLayout root for kind 0
 * and headerView otherwise.
 */
package app.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.cyriro.android.widget.CalendarView;
import com.cyriro.android.widget.DayOfWeekToggle;
import com.cyriro.android.widget.PPAlertBox;
import com.cyriro.android.widget.PPTextField;
import com.cyriro.android.widget.TwoLineSwitch;
import app.shared.ProcessDetailsBuilder;

public final class FormBinding implements androidx.viewbinding.ViewBinding {

  /**
   * Either 0 or 1, fixed by the constructor; callers check it before casting a field to its
   * concrete class.
   */
  public final int kind;

  public final View headerView;

  public final View switchView;

  public final ConstraintLayout root;

  public final TextView titleText;

  public final View divider;

  public final View alertBox;

  public final Group group1;

  public final View toggle1;

  public final View textField;

  public final Group group2;

  public final View toggle2;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  public final TextView label5;

  public final TextView label6;

  public final View toggle3;

  /**
   * Declared as Object because kind 0 stores a ProcessDetailsBuilder here and kind 1 stores a
   * TwoLineSwitch.
   */
  public final Object twoLineSwitch;

  /**
   * Holds a ToggleButton for kind 0 and a DayOfWeekToggle for kind 1, so DayOfWeekToggle has to be
   * a CompoundButton for this assignment to compile.
   */
  public final CompoundButton switchButton;

  /**
   * Kind 0 constructor: a CalendarView as the second argument selects this overload, and that
   * argument is stored in switchView.
   */
  public FormBinding(
      ConstraintLayout root,
      CalendarView switchView,
      Group group1,
      View headerView,
      TextView titleText,
      TextView label6,
      View divider,
      View alertBox,
      TextView label1,
      TextView label2,
      Group group2,
      View toggle1,
      TextView label3,
      View textField,
      TextView label4,
      ImageView toggle3,
      ProcessDetailsBuilder twoLineSwitch,
      TextView label5,
      ToggleButton switchButton,
      View toggle2
  ) {
    this.kind = 0;
    this.root = root;
    this.switchView = switchView;
    this.group1 = group1;
    this.headerView = headerView;
    this.titleText = titleText;
    this.label6 = label6;
    this.divider = divider;
    this.alertBox = alertBox;
    this.label1 = label1;
    this.label2 = label2;
    this.group2 = group2;
    this.toggle1 = toggle1;
    this.label3 = label3;
    this.textField = textField;
    this.label4 = label4;
    this.toggle3 = toggle3;
    this.twoLineSwitch = twoLineSwitch;
    this.label5 = label5;
    this.switchButton = switchButton;
    this.toggle2 = toggle2;
  }

  /**
   * Kind 1 constructor, with a parameter order that differs from the kind 0 one. label1, label4
   * and label5 take a DayOfWeekToggle and label2 and label3 take a MaterialButton, so in this
   * layout those label fields hold buttons.
   */
  public FormBinding(
      View headerView,
      MaterialSwitch switchView,
      ConstraintLayout root,
      TextView titleText,
      View divider,
      PPAlertBox alertBox,
      Group group1,
      DayOfWeekToggle toggle1,
      PPTextField textField,
      Group group2,
      DayOfWeekToggle toggle2,
      DayOfWeekToggle label1,
      MaterialButton label2,
      MaterialButton label3,
      DayOfWeekToggle label4,
      DayOfWeekToggle label5,
      TextView label6,
      DayOfWeekToggle toggle3,
      TwoLineSwitch twoLineSwitch,
      DayOfWeekToggle switchButton
  ) {
    this.kind = 1;
    this.headerView = headerView;
    this.switchView = switchView;
    this.root = root;
    this.titleText = titleText;
    this.divider = divider;
    this.alertBox = alertBox;
    this.group1 = group1;
    this.toggle1 = toggle1;
    this.textField = textField;
    this.group2 = group2;
    this.toggle2 = toggle2;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.toggle3 = toggle3;
    this.twoLineSwitch = twoLineSwitch;
    this.switchButton = switchButton;
  }

  @Override
  public View getRoot() {
    // Example: a binding built by the second constructor has kind 1, falls to the combined case
    // 1/default branch and returns headerView instead of root.
    switch (kind) {
      case 0: return root;
      case 1: default: return headerView;
    }
  }
}
