package app.chooseplan.billing

import app.shared.TaggedHolder

/**
 * Holds a tagged row and caches a single padding size read from resources.
 */
class CardViewHolder(
  val binding: TaggedHolder
) : BaseViewHolder(binding.root) {
  val padding = binding.root.context.resources.getDimensionPixelSize(
      2131165302)
}
