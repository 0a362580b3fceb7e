package app.settings

import androidx.constraintlayout.widget.ConstraintLayout
import io.sentry.R0_2

/**
 * The cast throws ClassCastException unless binding.H is a ConstraintLayout.
 */
class SummaryViewHolder(val binding: R0_2) : BaseViewHolder<SettingsListItem, SettingsViewModel>(binding.H as ConstraintLayout)
