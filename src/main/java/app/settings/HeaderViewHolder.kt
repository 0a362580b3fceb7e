package app.settings

import layouts.TwoViewBinding

/**
 * Holds the footer row's binding, rooted at that binding's root view.
 */
class HeaderViewHolder(val binding: TwoViewBinding) : BaseViewHolder<SettingsListItem, SettingsViewModel>(binding.root)
