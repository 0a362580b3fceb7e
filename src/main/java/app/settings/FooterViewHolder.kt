package app.settings

import quiz.state.CollapsibleCardBinding

/**
 * Shares the collapsible card binding type with ListItemViewHolder.
 */
class FooterViewHolder(val binding: CollapsibleCardBinding) : BaseViewHolder<SettingsListItem, SettingsViewModel>(binding.root)
