package app.reminder

import android.content.res.Resources
import app.common2.DateTimeUtil
import app.core.model.Weekday
import app.ui.widgets.DateViewFormatter
import com.cyriro.android.R
import com.cyriro.android.util.AccessibleText
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.Locale

/**
 * Builds the reminders screen's row of each reminder from the screen's state (StudyRemindersViewModel.viewState).
 * The exam date reads as [dateFormatter] has it ("March 05, 2024"); "now" comes from [currentDateTimeWrapper].
 */
class StudyReminderRowFactory(
    private val resources: Resources,
    private val dateFormatter: DateViewFormatter,
    val currentDateTimeWrapper: DateTimeUtil,
) {
    private val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

    fun createRow(state: State, type: ReminderType, userInteractionIsEnabled: Boolean): StudyReminderRow {
        val preferences = when (type) {
            ReminderType.QOTD -> state.qotdReminderPreferences
            ReminderType.STUDY -> state.studyReminderPreferences
        }
        val days = Weekday.entries.associateWith { preferences.daySelections[it] == true }
        val dayNames = days.filterValues { it }.keys.joinToString(", ") {
            it.toDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault())
        }
        val time = preferences.time?.format(timeFormatter)
        val subtitle = if (preferences.isEnabled && time != null && dayNames.isNotEmpty()) {
            resources.getString(R.string.reminder_row_subtitle, dayNames, time)
        } else {
            resources.getString(R.string.reminder_row_subtitle_off)
        }
        val timeText = time ?: resources.getString(R.string.reminder_row_time_unset)
        val examDateText = state.examDate?.format(dateFormatter.dateFormatter) ?: resources.getString(R.string.reminder_row_exam_date_unset)
        val isStudy = type == ReminderType.STUDY
        return StudyReminderRow(
            reminderType = type,
            titleRes = if (isStudy) R.string.reminder_row_study_title else R.string.reminder_row_qotd_title,
            subtitleText = AccessibleText(subtitle, subtitle),
            isEnabled = userInteractionIsEnabled,
            isChecked = preferences.isEnabled,
            daySelectionHeaderA11yTextRes = R.string.reminder_row_days_heading,
            dayOfWeekSelections = days,
            timeHeadingA11yTextRes = R.string.reminder_row_time_heading,
            timeText = AccessibleText(timeText, timeText),
            showMessageField = isStudy,
            message = if (isStudy) preferences.customMessage else null,
            showExamCountdown = isStudy,
            examCountdownIsEnabled = preferences.showExamCountdown,
            examDateText = AccessibleText(examDateText, examDateText),
            showExamDateError = isStudy && preferences.isEnabled && preferences.showExamCountdown && state.examDate == null,
            userInteractionIsEnabled = userInteractionIsEnabled,
        )
    }
}
