package app.chooseplan.billing

import app.shared.ListFeatureBinding

/**
 * Wraps a feature list row; it adds nothing to the base holder.
 */
class LayoutViewHolder(
  val binding: ListFeatureBinding
) : BaseViewHolder(binding.root)
