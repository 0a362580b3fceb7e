/*
 * Screen-level state: the reminder rows plus the save, interaction and permission-banner flags.
 */
package app.reminder

import androidx.annotation.StringRes

data class StudyRemindersViewState(
    val rows: List<StudyReminderRow>,
    val userInteractionIsEnabled: Boolean,
    val saveIsEnabled: Boolean,
    val showNoPermissionState: Boolean,
    @StringRes val noPermissionTextRes: Int
)
