package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyriro.android.widget.StateSavingMotionLayout;

/**
 * Holds the views of one stats layout: a button, four text views and a list under a motion layout
 * root.
 */
public final class StatsBinding implements androidx.viewbinding.ViewBinding {

  public final StateSavingMotionLayout root;

  public final Button actionButton;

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
    // Returns the motion layout handed to the constructor, not a child.
    return root;
  }
}
