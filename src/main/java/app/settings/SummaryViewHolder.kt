package app.settings

import androidx.constraintlayout.widget.ConstraintLayout
import layouts.OneViewBinding

/**
 * The cast throws ClassCastException unless binding.root is a ConstraintLayout.
 */
class SummaryViewHolder(val binding: OneViewBinding) : BaseViewHolder<SettingsListItem, SettingsViewModel>(binding.root as ConstraintLayout)
