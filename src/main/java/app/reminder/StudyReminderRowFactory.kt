/*
 * Turns one reminder type's preferences, plus the shared exam date, into the values a row shows.
 * Chosen days are first grouped into runs of consecutive days, so the subtitle lists ranges rather
 * than single days. Screen readers get their own wording of those ranges.
 */
package app.reminder

import android.content.res.Resources
import app.common2.DateTimeUtil
import app.core.model.Weekday
import app.onboarding.selectexam.ResourceProvider
import app.ui.widgets.DateViewFormatter
import com.cyriro.android.R
import com.cyriro.android.util.AccessibleText
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Builds the reminders screen's row of each reminder from the screen's state (StudyRemindersViewModel.viewState).
 * The exam date reads as [dateFormatter] has it ("March 05, 2024"); "now" comes from [currentDateTimeWrapper].
 */
class StudyReminderRowFactory(
    private val resources: Resources,
    private val dateFormatter: DateViewFormatter,
    val currentDateTimeWrapper: DateTimeUtil,
) {
    /**
     * Short localized time style, used for both the subtitle and the time button.
     */
    private val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

    /**
     * shortPeriods labels the shown subtitle and longPeriods the spoken one.
     */
    private val shortPeriods = PeriodLabelFormatter(1, ResourceProvider(resources))

    private val longPeriods = PeriodLabelFormatter(0, ResourceProvider(resources))

    /** The chosen days as runs of consecutive days, e.g. Mon–Wed and Fri. */
    private fun periods(days: Map<Weekday, Boolean>): List<List<Weekday>> =
        Weekday.entries.filter { days[it] == true }.fold(mutableListOf<MutableList<Weekday>>()) { runs, day ->
            if (runs.lastOrNull()?.last()?.ordinal == day.ordinal - 1) runs.last().add(day) else runs.add(mutableListOf(day))
            // Example with Mon, Tue, Wed and Fri chosen: Mon starts a run, Tue and Wed each follow
            // the previous ordinal and join it, and Fri skips Thu and starts a second run, giving
            // [[Mon, Tue, Wed], [Fri]]. A run never wraps from the last entry back to the first.
            runs
        }

    fun createRow(state: State, type: ReminderType, userInteractionIsEnabled: Boolean): StudyReminderRow {
        val preferences = when (type) {
            ReminderType.QOTD -> state.qotdReminderPreferences
            ReminderType.STUDY -> state.studyReminderPreferences
        }
        // Every weekday gets an entry, with missing ones set to false, so the row's map is
        // complete.
        val days = Weekday.entries.associateWith { preferences.daySelections[it] == true }
        val periods = periods(days)
        val dayNames = periods.joinToString(", ") { shortPeriods(it) }
        val spokenDayNames = periods.joinToString(", ") { longPeriods(it) }
        val time = preferences.time?.format(timeFormatter)
        // The reminder reads as on only when it is enabled, has a time and has at least one day.
        // Otherwise the off subtitle shows, even while the switch is checked.
        val on = preferences.isEnabled && time != null && dayNames.isNotEmpty()
        val subtitle = if (on) resources.getString(R.string.reminder_row_subtitle, dayNames, time) else resources.getString(R.string.reminder_row_subtitle_off)
        // When the reminder is off, the spoken text is the same as the shown text.
        val spokenSubtitle = if (on) resources.getString(R.string.reminder_row_subtitle, spokenDayNames, time) else subtitle
        val timeText = time ?: resources.getString(R.string.reminder_row_time_unset)
        // With no exam date, the unset text serves as both the shown and the spoken date.
        val examDateText = state.examDate?.format(dateFormatter.dateFormatter) ?: resources.getString(R.string.reminder_row_exam_date_unset)
        val isStudy = type == ReminderType.STUDY
        // The date error shows only for an enabled study reminder that has its countdown on and no
        // date; QOTD rows get no message field or countdown.
        return StudyReminderRow(
            reminderType = type,
            titleRes = if (isStudy) R.string.reminder_row_study_title else R.string.reminder_row_qotd_title,
            subtitleText = AccessibleText(subtitle, spokenSubtitle),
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
