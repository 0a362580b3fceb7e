package app.settings

import layouts.FourViewBinding

/**
 * Holds the plan card's four-section binding, rooted at that binding's root view.
 */
class ListItemViewHolder(val binding: FourViewBinding) : BaseViewHolder<SettingsListItem, SettingsViewModel>(binding.root)
