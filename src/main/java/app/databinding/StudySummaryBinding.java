/*
 * Holds the study tab's summary card views as public final fields, each set once in the
 * constructor and never changed. kind records which layout the binding wraps, and getRoot uses it
 * to choose the root. The only constructor here sets kind to 0, so getRoot returns root. Most
 * fields carry generic names such as label1 or toggle2, so their declared types, not their names,
 * show what each view is.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.cyriro.android.widget.CalendarView;
import app.layouts.MultiLayoutBinding;

/**
 * The study tab's summary card (the calendar, its legend, the streak and the calendar switch): the
 * kind-0 branch of the merged FormBinding, moved here; FormBinding's kind 1 is the reminders form.
 */
public final class StudySummaryBinding implements androidx.viewbinding.ViewBinding {

  /**
   * Set to 0 by the constructor below and read only by getRoot.
   */
  public final int kind;

  /**
   * Root view when kind is 1; under kind 0 it is an ordinary child.
   */
  public final View headerView;

  /**
   * A CalendarView despite the switch in its name. The constructor takes it as its second
   * argument.
   */
  public final CalendarView switchView;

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

  public final ImageView toggle3;

  public final MultiLayoutBinding twoLineSwitch;

  /**
   * A ToggleButton, which keeps its own checked state between taps.
   */
  public final ToggleButton switchButton;

  /**
   * Kind 0 constructor; several fields receive views of other types than their names suggest, such
   * as an ImageView for toggle3.
   */
  public StudySummaryBinding(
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
      MultiLayoutBinding twoLineSwitch,
      TextView label5,
      ToggleButton switchButton,
      View toggle2
  ) {
    // The parameter order differs from the field order. Callers must follow the parameter list,
    // where TextViews and plain Views sit next to each other and would still compile if swapped.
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

  @Override
  public View getRoot() {
    // Kind 0 returns the constraint layout and any other kind the header view, matching the two
    // constructors.
    switch (kind) {
      case 0: return root;
      case 1: default: return headerView;
    }
  }
}
