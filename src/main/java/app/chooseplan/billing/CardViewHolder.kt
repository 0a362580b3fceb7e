/*
 * View holder over a SectionHeaderBinding root that reads one padding dimension.
 */
package app.chooseplan.billing


class CardViewHolder(
  val binding: SectionHeaderBinding
) : BaseViewHolder(binding.root) {
  val padding = binding.root.context.resources.getDimensionPixelSize(
      2131165302)
}
