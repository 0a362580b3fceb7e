/*
 * Holds everything one reminder card needs to render: the toggle, day chips, time, message and
 * exam-countdown fields, with string resources and accessible text for screen readers.
 */
package app.reminder

import androidx.annotation.StringRes
import app.core.model.Weekday
import com.cyriro.android.util.AccessibleText

data class StudyReminderRow(
    val reminderType: ReminderType,
    @StringRes val titleRes: Int,
    val subtitleText: AccessibleText,
    val isEnabled: Boolean,
    val isChecked: Boolean,
    @StringRes val daySelectionHeaderA11yTextRes: Int,
    val dayOfWeekSelections: Map<Weekday, Boolean>,
    @StringRes val timeHeadingA11yTextRes: Int,
    val timeText: AccessibleText,
    val showMessageField: Boolean,
    val message: String?,
    val showExamCountdown: Boolean,
    val examCountdownIsEnabled: Boolean,
    val examDateText: AccessibleText,
    val showExamDateError: Boolean,
    val userInteractionIsEnabled: Boolean
) {
    companion object {
        /**
         * The key given to uniqueDiffCallback is reminderType, the field that tells the QOTD row
         * from the STUDY row.
         */
        val DIFF_CALLBACK = uniqueDiffCallback<StudyReminderRow> { reminderType }
    }
}
