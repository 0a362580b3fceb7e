package app.settings

import binding.SettingsProvider

/**
 * Binds a SettingsProvider layout; its root view becomes the holder's item view.
 */
class ContentViewHolder(val binding: SettingsProvider) : BaseViewHolder<SettingsListItem, SettingsViewModel>(binding.root)
