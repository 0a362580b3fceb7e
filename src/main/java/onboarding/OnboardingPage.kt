package onboarding

import androidx.annotation.StringRes

/** One intro page: its title and text. */
data class OnboardingPage(@StringRes val titleRes: Int, @StringRes val textRes: Int)
