/*
 * Holds the views of the quiz-taking screen under a FrameLayout root: a toolbar with navigation
 * and marking icons, a page indicator and counter, a question grid sheet, a photo view, an answer
 * button, a sheet container and a ComposeView. The included card is kept as a nested binding in
 * contentBinding. Every reference is supplied by the caller and stored unchanged, and getRoot
 * returns the FrameLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;

import cards.CardButtonBinding;

import com.google.android.material.button.MaterialButton;
import com.cyriro.android.takequiz.QuizPageIndicatorView;
import com.cyriro.android.takequiz.questiongridsheet.QuestionGridSheet;
import com.cyriro.android.widget.QuestionImagePhotoView;
import com.cyriro.android.widget.StateSavingMotionLayout;

public final class QuizBinding implements androidx.viewbinding.ViewBinding {

  public final FrameLayout root;

  /**
   * The included card's binding.
   */
  public final CardButtonBinding contentBinding;

  public final ImageView backButton;

  public final QuestionGridSheet gridSheet;

  /**
   * The motion layout is a child here, not the root.
   */
  public final StateSavingMotionLayout motionLayout;

  public final TextView titleText;

  public final Toolbar toolbar;

  public final ImageView flagIcon;

  public final ImageView bookmarkIcon;

  public final QuizPageIndicatorView pageIndicator;

  public final ImageView nextIcon;

  public final ImageView previousIcon;

  public final ImageView menuIcon;

  public final TextView counterText;

  public final QuestionImagePhotoView photoView;

  public final MaterialButton answerButton;

  /**
   * A separate FrameLayout from the root, which is also a FrameLayout, so the two must not be
   * swapped.
   */
  public final FrameLayout sheetContainer;

  public final ImageView closeIcon;

  /**
   * Hosts Compose content inside this View-based layout.
   */
  public final ComposeView composeView;

  /**
   * Seven ImageView parameters (back, flag, bookmark, next, previous, menu, close) share a type,
   * so a swap among them still compiles but wires the wrong icon.
   */
  public QuizBinding(
      FrameLayout root,
      CardButtonBinding contentBinding,
      ImageView backButton,
      QuestionGridSheet gridSheet,
      StateSavingMotionLayout motionLayout,
      TextView titleText,
      Toolbar toolbar,
      ImageView flagIcon,
      ImageView bookmarkIcon,
      QuizPageIndicatorView pageIndicator,
      ImageView nextIcon,
      ImageView previousIcon,
      ImageView menuIcon,
      TextView counterText,
      QuestionImagePhotoView photoView,
      MaterialButton answerButton,
      FrameLayout sheetContainer,
      ImageView closeIcon,
      ComposeView composeView
  ) {
    this.root = root;
    this.contentBinding = contentBinding;
    this.backButton = backButton;
    this.gridSheet = gridSheet;
    this.motionLayout = motionLayout;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.flagIcon = flagIcon;
    this.bookmarkIcon = bookmarkIcon;
    this.pageIndicator = pageIndicator;
    this.nextIcon = nextIcon;
    this.previousIcon = previousIcon;
    this.menuIcon = menuIcon;
    this.counterText = counterText;
    this.photoView = photoView;
    this.answerButton = answerButton;
    this.sheetContainer = sheetContainer;
    this.closeIcon = closeIcon;
    this.composeView = composeView;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
