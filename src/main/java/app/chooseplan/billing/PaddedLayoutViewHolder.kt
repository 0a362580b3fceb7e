/*
 * View holder over a CheckmarkRowBinding root that caches horizontal and vertical padding
 * dimensions when built.
 */
package app.chooseplan.billing


class PaddedLayoutViewHolder(
  val binding: CheckmarkRowBinding
) : BaseViewHolder(binding.root) {
  val horizontalPadding = binding.root.resources.getDimensionPixelSize(
      2131165304)
  val verticalPadding = binding.root.resources.getDimensionPixelSize(
      2131165303)
}
