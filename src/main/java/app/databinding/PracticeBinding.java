/*
 * Holds the views of a practice screen under a ConstraintLayout root: start and resume buttons, a
 * question list, a history list, an empty state and a loading button. The constructor only stores
 * the references it is given, and getRoot returns the ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.cyriro.android.widget.PPLoadingButton;
import quiz.state.CheckmarkBinding;

public final class PracticeBinding implements androidx.viewbinding.ViewBinding {

  public final ConstraintLayout root;

  public final MaterialButton startButton;

  public final MaterialButton resumeButton;

  public final RecyclerView questionList;

  public final View emptyView;

  public final View overlay;

  public final ImageView icon;

  public final TextView subtitle;

  /**
   * Held as a CheckmarkBinding object, not as a View.
   */
  public final CheckmarkBinding emptyState;

  public final PPLoadingButton loadingButton;

  public final RecyclerView historyList;

  /**
   * questionList and historyList are both RecyclerView, and startButton and resumeButton are both
   * MaterialButton, so swapping either pair still compiles but binds the wrong view.
   */
  public PracticeBinding(
      ConstraintLayout root,
      MaterialButton startButton,
      MaterialButton resumeButton,
      RecyclerView questionList,
      View emptyView,
      View overlay,
      ImageView icon,
      TextView subtitle,
      CheckmarkBinding emptyState,
      PPLoadingButton loadingButton,
      RecyclerView historyList
  ) {
    this.root = root;
    this.startButton = startButton;
    this.resumeButton = resumeButton;
    this.questionList = questionList;
    this.emptyView = emptyView;
    this.overlay = overlay;
    this.icon = icon;
    this.subtitle = subtitle;
    this.emptyState = emptyState;
    this.loadingButton = loadingButton;
    this.historyList = historyList;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
