package app.settings

import views.EightViewBinding

/**
 * Binds the exam card (EightViewBinding); its root view becomes the holder's item view.
 */
class ContentViewHolder(val binding: EightViewBinding) : BaseViewHolder<SettingsListItem, SettingsViewModel>(binding.root)
