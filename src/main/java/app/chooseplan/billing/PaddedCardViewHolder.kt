/*
 * View holder over a NumberRowBinding layout that reads horizontal and vertical padding dimensions
 * once.
 */
package app.chooseplan.billing

import androidx.constraintlayout.widget.ConstraintLayout

class PaddedCardViewHolder(
  val binding: NumberRowBinding
) : BaseViewHolder(binding.numberRowLayout as ConstraintLayout) {
  val horizontalPadding = (binding.numberRowLayout as ConstraintLayout).resources.getDimensionPixelSize(
      2131165304)
  val verticalPadding = (binding.numberRowLayout as ConstraintLayout).resources.getDimensionPixelSize(
      2131165303)
}
