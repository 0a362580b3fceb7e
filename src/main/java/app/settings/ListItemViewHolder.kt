package app.settings

import quiz.state.CollapsibleCardBinding

/**
 * Holds a collapsible card binding, rooted at that binding's root view.
 */
class ListItemViewHolder(val binding: CollapsibleCardBinding) : BaseViewHolder<SettingsListItem, SettingsViewModel>(binding.root)
