/*
 * View holder wrapping a ListFeatureBinding root, with no extra state.
 */
package app.chooseplan.billing


class LayoutViewHolder(
  val binding: ListFeatureBinding
) : BaseViewHolder(binding.root)
