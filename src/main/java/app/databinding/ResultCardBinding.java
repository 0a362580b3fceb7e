/*
 * Binds the stats tab under a StateSavingMotionLayout root: the exam name and date button, icons,
 * four dividers, a list, average and community score texts, and a gauge. The field names are
 * generic, so the view each one holds is fixed only by the id passed at its position in inflate.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.cyriro.android.widget.GaugeView;
import com.cyriro.android.widget.StateSavingMotionLayout;

public final class ResultCardBinding implements androidx.viewbinding.ViewBinding {

  public final StateSavingMotionLayout root;

  public final ImageView icon;

  public final TextView title;

  /**
   * Holds the statsExamDateButton view; title holds statsExamName.
   */
  public final MaterialButton actionButton;

  public final ImageView icon2;

  public final View divider;

  public final View divider2;

  public final RecyclerView recyclerView;

  /**
   * subtitle holds statsAverageLabel, label holds statsCommunityScore, text1 holds
   * statsAverageScore and text2 holds statsHeading.
   */
  public final TextView subtitle;

  public final View divider3;

  public final TextView label;

  public final View divider4;

  public final TextView text1;

  public final TextView text2;

  /**
   * gauge holds the gaugeBar view and score holds the gaugeContent view.
   */
  public final GaugeView gauge;

  public final TextView score;

  /**
   * Six TextViews, four dividers and two ImageViews share types, so reordering them still
   * compiles; only the lookup order in inflate ties each field to its view.
   */
  public ResultCardBinding(
      StateSavingMotionLayout root,
      ImageView icon,
      TextView title,
      MaterialButton actionButton,
      ImageView icon2,
      View divider,
      View divider2,
      RecyclerView recyclerView,
      TextView subtitle,
      View divider3,
      TextView label,
      View divider4,
      TextView text1,
      TextView text2,
      GaugeView gauge,
      TextView score
  ) {
    this.root = root;
    this.icon = icon;
    this.title = title;
    this.actionButton = actionButton;
    this.icon2 = icon2;
    this.divider = divider;
    this.divider2 = divider2;
    this.recyclerView = recyclerView;
    this.subtitle = subtitle;
    this.divider3 = divider3;
    this.label = label;
    this.divider4 = divider4;
    this.text1 = text1;
    this.text2 = text2;
    this.gauge = gauge;
    this.score = score;
  }

  /** Inflates the stats tab's layout (fragment_stats) and reads its views. */
  public static ResultCardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.cyriro.android.R.layout.fragment_stats, parent, attachToParent);
    // Lookups follow constructor order, and each result is cast to its parameter type. An id
    // absent from fragment_stats leaves that field null instead of throwing.
    return new ResultCardBinding((StateSavingMotionLayout) root, root.findViewById(com.cyriro.android.R.id.statsIcon),
        root.findViewById(com.cyriro.android.R.id.statsExamName), root.findViewById(com.cyriro.android.R.id.statsExamDateButton),
        root.findViewById(com.cyriro.android.R.id.statsIcon2), root.findViewById(com.cyriro.android.R.id.statsDivider),
        root.findViewById(com.cyriro.android.R.id.statsDivider2), root.findViewById(com.cyriro.android.R.id.recycler_view),
        root.findViewById(com.cyriro.android.R.id.statsAverageLabel), root.findViewById(com.cyriro.android.R.id.statsDivider3),
        root.findViewById(com.cyriro.android.R.id.statsCommunityScore), root.findViewById(com.cyriro.android.R.id.statsDivider4),
        root.findViewById(com.cyriro.android.R.id.statsAverageScore), root.findViewById(com.cyriro.android.R.id.statsHeading),
        root.findViewById(com.cyriro.android.R.id.gaugeBar), root.findViewById(com.cyriro.android.R.id.gaugeContent));
  }

  @Override
  public View getRoot() {
    return root;
  }
}
