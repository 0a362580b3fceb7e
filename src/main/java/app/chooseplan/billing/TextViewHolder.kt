/*
 * View holder over a ListSectionHeaderBinding root that reads one padding dimension.
 */
package app.chooseplan.billing


class TextViewHolder(
  val binding: ListSectionHeaderBinding
) : BaseViewHolder(binding.root) {
  val padding = binding.root.context.resources.getDimensionPixelSize(
      2131165302)
}
