package app.settings

import quiz.state.CheckmarkBinding

/**
 * Holds a checkmark binding, rooted at that binding's root view.
 */
class HeaderViewHolder(val binding: CheckmarkBinding) : BaseViewHolder<SettingsListItem, SettingsViewModel>(binding.root)
