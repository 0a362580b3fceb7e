/*
 * Binds the More tab's layout under a StateSavingMotionLayout root: an edit exam button, four
 * texts and a list. inflate resolves each child by id and hands them to the constructor, and
 * getRoot returns the motion layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyriro.android.R;
import com.cyriro.android.widget.StateSavingMotionLayout;

public final class StatsBinding implements androidx.viewbinding.ViewBinding {

  public final StateSavingMotionLayout root;

  /**
   * Holds the settingsTabEditExamButton view.
   */
  public final Button actionButton;

  /**
   * The numbered texts map, in order, to settingsTabExamName, settingsTabTitle,
   * settingsTabSubtitle and settingsTabHeading.
   */
  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public final RecyclerView recyclerView;

  public StatsBinding(
      StateSavingMotionLayout root,
      Button actionButton,
      TextView firstText,
      TextView secondText,
      TextView thirdText,
      TextView fourthText,
      RecyclerView recyclerView
  ) {
    this.root = root;
    this.actionButton = actionButton;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return root;
  }

  /** Inflates layout fragment_settings_tab (the More tab) and reads its views. */
  public static StatsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_tab, parent, attachToParent);
    // Four TextView arguments sit in a row, so swapping two lookups here still compiles but puts
    // the wrong text in a field.
    return new StatsBinding((StateSavingMotionLayout) root, root.findViewById(R.id.settingsTabEditExamButton),
        root.findViewById(R.id.settingsTabExamName), root.findViewById(R.id.settingsTabTitle),
        root.findViewById(R.id.settingsTabSubtitle), root.findViewById(R.id.settingsTabHeading),
        root.findViewById(R.id.recycler_view));
  }
}
