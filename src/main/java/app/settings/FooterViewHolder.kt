package app.settings

import layouts.FourViewBinding

/**
 * Shares the four-view binding type with ListItemViewHolder.
 */
class FooterViewHolder(val binding: FourViewBinding) : BaseViewHolder<SettingsListItem, SettingsViewModel>(binding.root)
