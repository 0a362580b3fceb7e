package app.chooseplan.billing

import androidx.constraintlayout.widget.ConstraintLayout
import com.google.firebase.messaging.s_2

/**
 * The binding root is cast to ConstraintLayout, so a binding with any other root type fails here
 * with a cast error.
 */
class PaddedCardViewHolder(
  val binding: s_2
) : BaseViewHolder(binding.H as ConstraintLayout) {
  /**
   * Reads the same two padding dimensions as PaddedLayoutViewHolder, but from the cast root.
   */
  val horizontalPadding = (binding.H as ConstraintLayout).resources.getDimensionPixelSize(
      2131165304)
  val verticalPadding = (binding.H as ConstraintLayout).resources.getDimensionPixelSize(
      2131165303)
}
