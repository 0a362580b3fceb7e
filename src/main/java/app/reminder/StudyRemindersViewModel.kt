/*
 * Drives the reminder settings screen for the QOTD and study reminders with a reducer pattern.
 * init seeds a ReminderState, reduce applies each ReminderAction as a pure copy, and viewState and
 * navigation derive the rendered screen and one-off effects from that state. The state keeps both
 * the loaded (initial) and the edited preferences, and comparing them decides whether Save is
 * enabled and which reminders get rewritten. saveReminders writes changed reminders to shared
 * preferences, cancels and reschedules their notifications, then reports the stored settings to
 * analytics.
 */
package app.reminder

import android.content.res.Resources
import androidx.core.content.edit
import app.account2.PreferenceStore
import app.account2.ReminderPreferences
import app.account2.UserDataStore
import app.analytics.AnalyticsConstants
import app.analytics.IdentifyEvent
import app.base.BaseViewModel
import app.common2.AlarmScheduler as AlarmManagerWrapper
import app.common2.DateTimeUtil as CurrentDateTimeWrapper
import app.common2.DatePickerParams
import app.common2.ReminderNotifier as NotificationUtil
import app.common2.NotificationPermission as PermissionUtil
import app.core.model.Weekday
import app.screens.AnalyticsTracker
import com.cyriro.android.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class StudyRemindersViewModel @Inject constructor(
    private val rowFactory: StudyReminderRowFactory,
    private val appPreferences: PreferenceStore,
    val datastore: UserDataStore,
    private val notificationUtil: NotificationUtil,
    private val permissionUtil: PermissionUtil,
    private val alarmManagerWrapper: AlarmManagerWrapper,
    private val analytics: AnalyticsTracker,
    currentDateTimeWrapper: CurrentDateTimeWrapper,
    resources: Resources
) : BaseViewModel<ReminderState, StudyRemindersViewState, ReminderUiEffect>() {

    init {
        // Today's dayOfWeek is used only to pre-select a day for a reminder that has none.
        val dayOfWeek = currentDateTimeWrapper.today().dayOfWeek
        val examDate = datastore.userExamMetadata?.scheduledExamDate?.iso
        // reminders without any selected day default to today
        var qotdReminderPreferences = appPreferences.qotdReminder
        if (!qotdReminderPreferences.hasSelectedDays()) {
            qotdReminderPreferences = qotdReminderPreferences.copy(
                daySelections = mapOf(Weekday.from(dayOfWeek) to true)
            )
        }
        var studyReminderPreferences = appPreferences.studyReminder
        // The study defaults also fill in the default message text and turn on the exam countdown
        // only when an exam date is scheduled (examDate non-null).
        if (!studyReminderPreferences.hasSelectedDays()) {
            studyReminderPreferences = studyReminderPreferences.copy(
                daySelections = mapOf(Weekday.from(dayOfWeek) to true),
                customMessage = resources.getString(R.string.reminder_study_message_default),
                showExamCountdown = examDate != null
            )
        }
        // Initial and current preferences start equal, so saveIsEnabled is false until an action
        // changes something. The permission flags are sampled once here, and later changes arrive
        // through the SetNotificationPermissionGranted, SetExactAlarmPermissionGranted and
        // SetNotificationChannelEnabled actions.
        setState(
            ReminderState(
                notificationPermissionGranted = permissionUtil.hasNotificationPermission(),
                exactAlarmPermissionGranted = alarmManagerWrapper.canScheduleExact(),
                notificationChannelEnabled = notificationUtil.areRemindersEnabled(),
                initialQotdReminderPreferences = qotdReminderPreferences,
                initialStudyReminderPreferences = studyReminderPreferences,
                initialExamDate = examDate,
                qotdReminderPreferences = qotdReminderPreferences.copy(),
                studyReminderPreferences = studyReminderPreferences.copy(),
                examDate = examDate,
                tapEvent = NoTapEvent,
                saveRemindersState = SaveRemindersState.Idle
            )
        )
    }

    /**
     * Returns a new state for each action without side effects, and each per-type branch touches
     * only that reminder's preferences. Because this when is an expression with no else, every
     * ReminderAction subtype needs a branch here.
     */
    fun reduce(action: ReminderAction, state: ReminderState): ReminderState = when (action) {
        is SetReminderIsEnabled -> when (action.type) {
            ReminderType.QOTD -> state.copy(
                qotdReminderPreferences = state.qotdReminderPreferences.copy(isEnabled = action.isEnabled)
            )
            ReminderType.STUDY -> state.copy(
                studyReminderPreferences = state.studyReminderPreferences.copy(isEnabled = action.isEnabled)
            )
        }
        is SetDaySelected -> when (action.type) {
            // The map is copied before put, so the previous state's map, which the initial
            // preferences share after the shallow copy(), stays unchanged for the save comparison.
            // Deselecting keeps the key with false: {MON=true} becomes {MON=true, TUE=false} after
            // TUE is ticked and unticked, and that no longer equals the initial map.
            ReminderType.QOTD -> state.copy(
                qotdReminderPreferences = state.qotdReminderPreferences.copy(
                    daySelections = state.qotdReminderPreferences.daySelections.toMutableMap()
                        .apply { put(action.dayOfWeek, action.selected) }
                )
            )
            ReminderType.STUDY -> state.copy(
                studyReminderPreferences = state.studyReminderPreferences.copy(
                    daySelections = state.studyReminderPreferences.daySelections.toMutableMap()
                        .apply { put(action.dayOfWeek, action.selected) }
                )
            )
        }
        is SetTapEvent -> state.copy(tapEvent = action.event)
        is SetTime -> when (action.type) {
            // Setting a time also resets tapEvent, so navigation stops returning the
            // PlanSelectionState effect for that tap.
            ReminderType.QOTD -> state.copy(
                qotdReminderPreferences = state.qotdReminderPreferences.copy(time = action.time),
                tapEvent = NoTapEvent
            )
            ReminderType.STUDY -> state.copy(
                studyReminderPreferences = state.studyReminderPreferences.copy(time = action.time),
                tapEvent = NoTapEvent
            )
        }
        is SetCustomMessage -> when (action.type) {
            ReminderType.QOTD -> state.copy(
                qotdReminderPreferences = state.qotdReminderPreferences.copy(customMessage = action.message)
            )
            ReminderType.STUDY -> state.copy(
                studyReminderPreferences = state.studyReminderPreferences.copy(customMessage = action.message)
            )
        }
        is SetShowExamCountdown -> when (action.type) {
            ReminderType.QOTD -> state.copy(
                qotdReminderPreferences = state.qotdReminderPreferences.copy(showExamCountdown = action.enabled)
            )
            ReminderType.STUDY -> state.copy(
                studyReminderPreferences = state.studyReminderPreferences.copy(showExamCountdown = action.enabled)
            )
        }
        is SetExamDate -> state.copy(
            examDate = action.date,
            tapEvent = NoTapEvent
        )
        is SetSaveRemindersState -> state.copy(
            saveRemindersState = action.state
        )
        is SetNotificationPermissionGranted -> state.copy(
            notificationPermissionGranted = action.granted
        )
        is SetExactAlarmPermissionGranted -> state.copy(
            exactAlarmPermissionGranted = action.granted
        )
        is SetNotificationChannelEnabled -> state.copy(
            notificationChannelEnabled = action.enabled
        )
    }

    /**
     * The checks run in order: a successful save wins over any pending tap, then a reminder tap,
     * then an exam-date tap.
     */
    override fun navigation(state: ReminderState): ReminderUiEffect = when {
        state.saveRemindersState == SaveRemindersState.Success -> NavigateUp
        state.tapEvent is ReminderTapEvent -> {
            val time = when (state.tapEvent.type) {
                ReminderType.QOTD -> state.qotdReminderPreferences.time
                ReminderType.STUDY -> state.studyReminderPreferences.time
            } ?: rowFactory.currentDateTimeWrapper.now().toLocalTime()
            PlanSelectionState(time)
        }
        // The date picker starts at the chosen exam date or, if there is none, at now() from the
        // row factory's currentDateTimeWrapper.
        state.tapEvent is ExamTapEvent ->
            ShowDatePickerDialog(
                DatePickerParams(
                    state.examDate ?: rowFactory.currentDateTimeWrapper.now(),
                    R.string.reminder_exam_date_dialog_title
                )
            )
        else -> NoEffect
    }

    override fun viewState(state: ReminderState): StudyRemindersViewState {
        // While a save is in progress, both rows and the whole screen are made non-interactive.
        val updateInProgress = state.saveRemindersState == SaveRemindersState.InProgress
        return StudyRemindersViewState(
            rows = listOf(
                rowFactory.createRow(state, ReminderType.QOTD, !updateInProgress),
                rowFactory.createRow(state, ReminderType.STUDY, !updateInProgress)
            ),
            userInteractionIsEnabled = !updateInProgress,
            saveIsEnabled = state.qotdReminderPreferences != state.initialQotdReminderPreferences ||
                    state.studyReminderPreferences != state.initialStudyReminderPreferences ||
                    state.examDate != state.initialExamDate,
            showNoPermissionState = !(
                    state.notificationPermissionGranted &&
                            state.exactAlarmPermissionGranted &&
                            state.notificationChannelEnabled
                    ),
            noPermissionTextRes = if (!state.notificationPermissionGranted) {
                // The banner text follows a fixed priority: denied notification permission first,
                // then exact-alarm permission, then the disabled channel. When everything is
                // granted the channel text is still picked, but showNoPermissionState is false.
                R.string.reminder_no_permission_notifications_denied
            } else if (!state.exactAlarmPermissionGranted) {
                R.string.reminder_no_permission_exact_alarm_denied
            } else {
                R.string.reminder_no_permission_channel_disabled
            }
        )
    }

    /**
     * Each reminder is written only when its edited preferences differ from the loaded ones. The
     * QOTD and study blocks are independent, so one can be saved while the other is left
     * untouched.
     */
    fun saveReminders(state: ReminderState) {
        val qotdReminderPreferences = state.qotdReminderPreferences.let {
            // a disabled reminder keeps its previously saved settings and only gets switched off
            if (!it.isEnabled) {
                // For example, a reminder loaded as enabled at 08:00, then switched off and moved
                // to 09:00, is stored as disabled at 08:00.
                state.initialQotdReminderPreferences.copy(isEnabled = false)
            } else {
                it
            }
        }
        if (state.initialQotdReminderPreferences != state.qotdReminderPreferences) {
            // edit { } from core-ktx uses apply() by default, so the in-memory preferences change
            // at once and the disk write happens asynchronously.
            appPreferences.prefs.edit {
                putBoolean("QotdReminderEnabled", qotdReminderPreferences.isEnabled)
                putInt(
                    "QotdReminderSelectedDays",
                    with(PreferenceStore) { qotdReminderPreferences.daySelections.pack() }
                )
                // The time is stored as seconds since midnight, so 07:30 becomes 27000; a null
                // time removes the key instead.
                qotdReminderPreferences.time?.let { putLong("QotdReminderTime", it.toSecondOfDay().toLong()) }
                    ?: remove("QotdReminderTime")
            }
            // Rescheduling gets the adjusted preferences, so a disabled reminder only has its
            // pending notifications cancelled.
            rescheduleReminder(ReminderType.QOTD, qotdReminderPreferences)
        }

        val studyReminderPreferences = state.studyReminderPreferences.let {
            // a disabled reminder keeps its previously saved settings and only gets switched off
            if (!it.isEnabled) {
                state.initialStudyReminderPreferences.copy(isEnabled = false)
            } else {
                it
            }
        }
        if (state.initialStudyReminderPreferences != state.studyReminderPreferences) {
            appPreferences.prefs.edit {
                putBoolean("StudyReminderEnabled", studyReminderPreferences.isEnabled)
                putInt(
                        "StudyReminderSelectedDays",
                        with(PreferenceStore) { studyReminderPreferences.daySelections.pack() }
                )
                studyReminderPreferences.time?.let {
                    putLong("StudyReminderTime", it.toSecondOfDay().toLong())
                } ?: remove("StudyReminderTime")
                // Only the study reminder persists the custom message and the exam-countdown flag;
                // the QOTD block writes the enabled flag, days and time.
                putString(
                    "StudyReminderCustomMessage",
                    studyReminderPreferences.customMessage
                )
                putBoolean(
                    "StudyReminderShowExamCountdown",
                    studyReminderPreferences.showExamCountdown
                )
            }
            rescheduleReminder(ReminderType.STUDY, studyReminderPreferences)
        }

        with(analytics) {
            // The analytics values are read from appPreferences rather than from state, after both
            // edit blocks have run.
            val qotdReminder = appPreferences.qotdReminder
            val studyReminder = appPreferences.studyReminder
            val qotdDayNames = qotdReminder.selectedDayNames
            val qotdIsEnabled = qotdReminder.isEnabled
            // A null time is passed on as a null string, not formatted.
            val qotdTimeString = qotdReminder.time?.format(timeFormatter)
            val studyReminderDayNames = studyReminder.selectedDayNames
            val studyReminderIsEnabled = studyReminder.isEnabled
            val studyReminderShowsExamCountdown =
                studyReminder.showExamCountdown
            val studyReminderTimeString =
                studyReminder.time?.format(timeFormatter)
            // The identify call is skipped when there is no user or no user id.
            amplitudeWrapper.user?.userId?.let { userId ->
                AnalyticsConstants.defaultInstance.identify(
                    userId,
                    // e-mail, platform and version left out (mask bits 64, 2097152, 4194304)
                    IdentifyEvent(
                        null, null, null,
                        qotdDayNames,
                        qotdIsEnabled,
                        qotdTimeString,
                        studyReminderDayNames,
                        studyReminderIsEnabled,
                        studyReminderShowsExamCountdown,
                        studyReminderTimeString,
                        64 or 2097152 or 4194304
                    )
                )
            }
        }
    }

    /**
     * Cancelling first means every call clears this type's earlier notifications. A new one is
     * scheduled only when the reminder is enabled and has a time.
     */
    private fun rescheduleReminder(reminderType: ReminderType, reminderPreferences: ReminderPreferences) {
        notificationUtil.cancelReminders(reminderType)
        if (reminderPreferences.isEnabled) {
            reminderPreferences.time?.let {
                notificationUtil.scheduleNextReminder(
                    reminderType = reminderType,
                    days = ArrayList(reminderPreferences.daySelections.filterValues { it }.keys),
                    time = it
                )
            }
        }
    }
}
