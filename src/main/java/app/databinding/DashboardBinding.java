/*
 * Gathers the views of a dashboard screen under a StateSavingMotionLayout root: ten numbered card
 * slots, a footer block and nested bindings for included sub-layouts. Nothing here looks views up.
 * The caller passes every reference to the constructor, which stores them unchanged, and getRoot
 * returns the motion layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.cyriro.android.widget.BorderedCardView;
import com.cyriro.android.widget.StateSavingMotionLayout;

public final class DashboardBinding implements androidx.viewbinding.ViewBinding {

  public final StateSavingMotionLayout root;

  /**
   * A nested binding for an included layout, kept whole so that its own fields stay reachable.
   */
  public final StudySummaryBinding summaryBinding;

  public final View divider;

  public final BorderedCardView firstCard;

  /**
   * Content of the first card, held as a SingleViewBinding whose getRoot is its single TextView;
   * the second, fifth, sixth and tenth cards follow the same pattern.
   */
  public final SingleViewBinding firstCardContent;

  public final BorderedCardView secondCard;

  public final SingleViewBinding secondCardContent;

  /**
   * The third card keeps its title and icon as plain fields instead of a nested binding.
   */
  public final BorderedCardView thirdCard;

  public final TextView thirdCardTitle;

  public final ImageView thirdCardIcon;

  /**
   * The fourth slot is held only as an icon and a title, with no card view field of its own.
   */
  public final ImageView fourthCardIcon;

  public final TextView fourthCardTitle;

  public final BorderedCardView fifthCard;

  public final SingleViewBinding fifthCardContent;

  /**
   * The footer views, from the divider to the spacer, sit directly on this binding rather than
   * inside a card.
   */
  public final View footerDivider;

  public final ImageView footerIcon;

  public final TextView footerTitle;

  public final TextView footerText;

  public final TextView footerSubtitle;

  public final View footerSpacer;

  public final BorderedCardView sixthCard;

  public final SingleViewBinding sixthCardContent;

  /**
   * The seventh, eighth and ninth cards carry no content binding; the ninth is a MaterialCardView,
   * while the other cards are BorderedCardView.
   */
  public final BorderedCardView seventhCard;

  public final BorderedCardView eighthCard;

  public final MaterialCardView ninthCard;

  public final BorderedCardView tenthCard;

  public final SingleViewBinding tenthCardContent;

  /**
   * Arguments are stored in the order given, and many share a type (BorderedCardView,
   * SingleViewBinding, TextView, ImageView), so swapping two of them still compiles but wires the
   * wrong view.
   */
  public DashboardBinding(
      StateSavingMotionLayout root,
      StudySummaryBinding summaryBinding,
      View divider,
      BorderedCardView firstCard,
      SingleViewBinding firstCardContent,
      BorderedCardView secondCard,
      SingleViewBinding secondCardContent,
      BorderedCardView thirdCard,
      TextView thirdCardTitle,
      ImageView thirdCardIcon,
      ImageView fourthCardIcon,
      TextView fourthCardTitle,
      BorderedCardView fifthCard,
      SingleViewBinding fifthCardContent,
      View footerDivider,
      ImageView footerIcon,
      TextView footerTitle,
      TextView footerText,
      TextView footerSubtitle,
      View footerSpacer,
      BorderedCardView sixthCard,
      SingleViewBinding sixthCardContent,
      BorderedCardView seventhCard,
      BorderedCardView eighthCard,
      MaterialCardView ninthCard,
      BorderedCardView tenthCard,
      SingleViewBinding tenthCardContent
  ) {
    this.root = root;
    this.summaryBinding = summaryBinding;
    this.divider = divider;
    this.firstCard = firstCard;
    this.firstCardContent = firstCardContent;
    this.secondCard = secondCard;
    this.secondCardContent = secondCardContent;
    this.thirdCard = thirdCard;
    this.thirdCardTitle = thirdCardTitle;
    this.thirdCardIcon = thirdCardIcon;
    this.fourthCardIcon = fourthCardIcon;
    this.fourthCardTitle = fourthCardTitle;
    this.fifthCard = fifthCard;
    this.fifthCardContent = fifthCardContent;
    this.footerDivider = footerDivider;
    this.footerIcon = footerIcon;
    this.footerTitle = footerTitle;
    this.footerText = footerText;
    this.footerSubtitle = footerSubtitle;
    this.footerSpacer = footerSpacer;
    this.sixthCard = sixthCard;
    this.sixthCardContent = sixthCardContent;
    this.seventhCard = seventhCard;
    this.eighthCard = eighthCard;
    this.ninthCard = ninthCard;
    this.tenthCard = tenthCard;
    this.tenthCardContent = tenthCardContent;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
