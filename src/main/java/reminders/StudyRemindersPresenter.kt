/*
 * All subscriptions made in createDisposable go into one CompositeDisposable, so disposing the
 * returned value stops every one of them. Every change takes one path, dispatch: StateSaver
 * applies an action to the view model's current state and the result goes back to
 * StateSaver.accept, so each action sees what the one before it left. Streams that touch views are
 * observed on the main thread, and createResumeDisposable does its work at once and keeps nothing
 * running.
 */
package reminders

import android.Manifest
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import app.chooseplan.viewmodel.state
import app.common2.DatePickerDialogHelper
import app.common2.NotificationPermission
import app.common2.ReminderNotifier
import app.common2.SnackbarUtil
import app.common2.TimePickerBinder
import app.reminder.DateChangeMapper
import app.reminder.NavigateUp
import app.reminder.NoTapEvent
import app.reminder.PlanSelectionState
import app.reminder.ReminderAction
import app.reminder.ReminderTapEvent
import app.reminder.SaveRemindersState
import app.reminder.SetNotificationChannelEnabled
import app.reminder.SetNotificationPermissionGranted
import app.reminder.SetTapEvent
import app.reminder.ShowDatePickerDialog
import app.reminder.StateSaver
import app.reminder.StudyRemindersActivity
import app.reminder.StudyRemindersViewModel
import app.reminder.StudyRemindersViewState
import app.reminder.TimeChangeMapper
import com.cyriro.android.R
import com.cyriro.android.settings.studyreminders.StudyRemindersFragment
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.jakewharton.rxbinding4.appcompat.itemClicks
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import javax.inject.Inject

/**
 * The study reminders screen's presenter (the graph's StudyRemindersBinder), written from the graph's
 * constructor and the view model's steps: it renders the view state, folds the rows' changes and the
 * pickers' answers into the view model (TimeChangeMapper, DateChangeMapper), saves on the toolbar's Save
 * (StateSaver), opens the pickers and leaves the screen on the view model's effects, and on resume reads the
 * notification permission ([notificationPermission]) and the Reminders channel ([metricsCollector]) again.
 */
class StudyRemindersPresenter @Inject constructor(
    val view: StudyRemindersFragment,
    val navigator: StudyRemindersActivity,
    val timePickerBinder: TimePickerBinder,
    val datePickerDialogHelper: DatePickerDialogHelper,
    val notificationPermission: NotificationPermission,
    val snackbarUtil: SnackbarUtil,
    val metricsCollector: ReminderNotifier,
) : BaseBinder() {

    /**
     * The view model must be a StudyRemindersViewModel; any other type fails the cast.
     */
    override fun createDisposable(viewModel: ViewModel): Disposable {
        val model = viewModel as StudyRemindersViewModel
        val stateSaver = StateSaver(model)
        val timeChangeMapper = TimeChangeMapper(model)
        val dateChangeMapper = DateChangeMapper(model)
        // model.state is read as each action arrives, not when dispatch is built; anything that is
        // not a ReminderAction fails the cast.
        val dispatch = { action: Any -> stateSaver.accept(stateSaver.apply(action as ReminderAction, model.state)) }
        return CompositeDisposable().apply {
            add(model.states.observeOn(AndroidSchedulers.mainThread()).subscribe { render(it) })

            // A save that was running and ends back at Idle failed (SaveRemindersResults.errorMapper).
            add(model.stateSource.map { it.saveRemindersState }.distinctUntilChanged().buffer(2, 1)
                .filter { it.size == 2 && it[0] == SaveRemindersState.InProgress && it[1] == SaveRemindersState.Idle }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { SnackbarUtil.showSnackbar(snackbarUtil, view.getString(R.string.reminder_save_failed)) })

            // distinctUntilChanged drops an effect equal to the one just before it, and effects
            // not listed are ignored; the time picker uses a 12-hour clock, starts at the effect's
            // time and is shown in timePickerBinder's fragment under TIME_PICKER_TAG.
            add(model.effectSource.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe { effect ->
                when (effect) {
                    NavigateUp -> navigator.goBack()
                    is PlanSelectionState -> MaterialTimePicker.Builder()
                        .setTimeFormat(TimeFormat.CLOCK_12H)
                        .setHour(effect.time.hour)
                        .setMinute(effect.time.minute)
                        .build()
                        .show(timePickerBinder.fragment, TIME_PICKER_TAG)
                    is ShowDatePickerDialog -> datePickerDialogHelper.show(effect.params)
                    else -> Unit
                }
            })

            // A tap clears the last one first, so tapping the same row again opens its picker again.
            add(view.adapter.events.subscribe { action ->
                if (action is SetTapEvent) dispatch(SetTapEvent(NoTapEvent))
                dispatch(action)
            })
            // timeChangeMapper may turn one picked time into any number of actions; each one is
            // dispatched.
            add(timePickerBinder.timeSelected.map { it as java.time.LocalTime }.flatMap(timeChangeMapper).subscribe(dispatch))
            // Closing the picker clears the pending tap only when it is a ReminderTapEvent, so the
            // next tap on that row counts as new.
            add(timePickerBinder.dismissed.filter { model.state.tapEvent is ReminderTapEvent }
                .subscribe { dispatch(SetTapEvent(NoTapEvent)) })
            // Picked dates take the same path through dateChangeMapper.
            add(datePickerDialogHelper.dateSelected.flatMap(dateChangeMapper).subscribe(dispatch))

            // Only the save item counts, and only while no save runs, so a second tap during a
            // save starts nothing; stateSaver turns the click into actions dispatched on the main
            // thread.
            add(view.binding.toolbar.itemClicks().filter { it.itemId == R.id.saveRemindersItem }
                .filter { model.state.saveRemindersState != SaveRemindersState.InProgress }
                .map { Unit }
                .flatMap(stateSaver)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dispatch))

            // The toolbar's back arrow and any value the fragment pushes into insetState both
            // leave the screen.
            add(Observable.merge(view.binding.toolbar.navigationClicks(), view.insetState)
                .subscribe { navigator.goBack() })

            add(view.binding.button.clicks().subscribe { openPermissionSettings(model) })
        }
    }

    /**
     * Runs on each resume, so a permission or channel change made in the system pages opened below
     * shows up when the user comes back.
     */
    override fun createResumeDisposable(viewModel: ViewModel): Disposable {
        val model = viewModel as StudyRemindersViewModel
        val stateSaver = StateSaver(model)
        // Applied in this order, the channel against the state the permission left.
        for (action in listOf(
            SetNotificationPermissionGranted(notificationPermission.hasNotificationPermission()),
            SetNotificationChannelEnabled(metricsCollector.areRemindersEnabled()),
        )) stateSaver.accept(stateSaver.apply(action, model.state))
        // The work is already done, so there is nothing to dispose.
        return Disposable.empty()
    }

    private fun render(viewState: StudyRemindersViewState) = with(view.binding) {
        view.adapter.submitList(viewState.rows)
        toolbar.menu.findItem(R.id.saveRemindersItem)?.isEnabled = viewState.saveIsEnabled
        recyclerView.isEnabled = viewState.userInteractionIsEnabled
        // The icon, title and button show and hide together on one flag.
        icon.isVisible = viewState.showNoPermissionState
        title.isVisible = viewState.showNoPermissionState
        button.isVisible = viewState.showNoPermissionState
        // The text is set even while hidden, so it is already right when the views appear.
        title.setText(viewState.noPermissionTextRes)
    }

    /** Asks for the permission that is missing, or opens the system page where the user can give it. */
    private fun openPermissionSettings(model: StudyRemindersViewModel) {
        val state = model.state
        val context = view.requireContext()
        when {
            // Checked in order: the notification permission, which API 33 and later can request at
            // runtime; then exact alarms on API 31 and later; otherwise the Reminders channel
            // page. On API 32 with notifications off but exact alarms granted, both tests fail and
            // the channel page opens.
            !state.notificationPermissionGranted && Build.VERSION.SDK_INT >= 33 ->
                view.requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            !state.exactAlarmPermissionGranted && Build.VERSION.SDK_INT >= 31 ->
                context.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
            else -> context.startActivity(
                Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    .putExtra(Settings.EXTRA_CHANNEL_ID, "Reminders")
            )
        }
    }

    companion object {
        /**
         * Tag the time picker is shown under in the fragment manager.
         */
        const val TIME_PICKER_TAG = "StudyReminderTimePicker"
    }
}
