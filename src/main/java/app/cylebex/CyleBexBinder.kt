/*
 * Wires the exam settings screen's views, dialogs and sheets to its view model with RxJava
 * streams, all held in one CompositeDisposable so they can be disposed together. Repository, store
 * and dialog streams are mapped into actions and folded by the view model's reducer into new
 * states. The view renders those states and shows events as snackbars and effects as error
 * dialogs. Clicks open a date picker, a filter sheet, an activation screen, a browser link or the
 * reset confirmation dialog. The reset dialog's Yes button and the date picker feed back into the
 * action stream, which closes the loop.
 */
package app.cylebex

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import app.common2.BrowserUtil
import app.common2.DatePickerDialogHelper
import app.common2.SimpleDialogUtil
import app.common2.SnackbarUtil
import app.dormetra.SwitchExamSheetUtil
import app.common2.DatePickerParams
import com.cyriro.android.base.SimpleDialogFragment
import app.licensecode.LicenseCodeSheetUtil
import app.screens.AnalyticsTracker
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import com.cyriro.android.R
import com.cyriro.android.review.filtersheet.FilterSheetController
import com.cyriro.android.settings.cylebex.CyleBexFragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

class CyleBexBinder(
    val view: CyleBexFragment,
    val navigator: CyleBexNavigator,
    val simpleDialogUtil: SimpleDialogUtil,
    val snackbarUtil: SnackbarUtil,
    val datePickerDialogUtil: DatePickerDialogHelper,
    val filterBottomSheetUtil: FilterSheetController,
    val licenseCodeSheetUtil: LicenseCodeSheetUtil,
    val switchExamSheetUtil: SwitchExamSheetUtil,
    val browserUtil: BrowserUtil,
    val resources: Resources,
    val analytics: AnalyticsTracker
) : BaseBinder() {

    /**
     * The caller must pass an CyleBexViewModel; any other ViewModel fails the cast and throws
     * ClassCastException.
     */
    override fun createDisposable(viewModel: ViewModel): CompositeDisposable {
        val vm = viewModel as CyleBexViewModel

        // Every subscription is added to this one container, so disposing it stops the whole
        // screen's streams at once.
        return CompositeDisposable().apply {
            // This stream emits confirmations from the reset progress dialog, and each one
            // triggers a progress reset; the reset error alert's Retry (CyleBexDialogConsumer) runs it again.
            val resetProgressConfirmations = simpleDialogUtil.observeButtonClicks(2131362265)
                .mergeWith(simpleDialogUtil.observeButtonClicks(R.id.buttonRetry))
            // The date the user picks arrives here. Below, switchMap drops an earlier reset or
            // date update that is still running when a new one arrives. scan emits the initial
            // state first and then one reduced state per action.
            val examDateSelections = datePickerDialogUtil.dateSelected

            // All state changes are merged and folded into the view model's state
            add(Observable.merge<CyleBexAction>(
                listOf(
                    vm.examStore.activeExamId
                        .flatMapObservable { vm.examRepository.observeExamMetadata(it) }
                        .map { SetExamMetadata(it) },
                    vm.examRepository.userExamMetadata
                        .map { SetUserExamMetadata(it) },
                    resetProgressConfirmations
                        .switchMap { vm.resetProgress() }
                        .map { SetLoadingState(it) },
                    examDateSelections
                        .switchMap { vm.updateExamDate(it) }
                        .map { SetLoadingState(it) },
                    vm.organizationStore.activeOrganizations
                        .map { SetActiveOrganizations(it) },
                    vm.examRepository.latestExamMetadata
                        .map { vm.isNewerExamVersion(it) }
                        .map { SetShowNewExamVersionPrompt(it) }
                )
            )
                .scan(vm.initialState, vm::reduce)
                .subscribe { vm.setState(it) }
            )

            // Rendering touches views, so each state is moved to the main thread before
            // view::render receives it.
            add(vm.states
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::render)
            )

            // Each event becomes a snackbar on the main thread.
            add(vm.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { SnackbarUtil.showSnackbar(snackbarUtil, it) }
            )

            // The view model's alerts (a failed exam date edit or progress reset) open the error dialog.
            add(vm.effectSource.distinctUntilChanged()
                .flatMapIterable { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CyleBexDialogConsumer(CyleBexView(this@CyleBexBinder), 1))
            )

            // The toolbar's up arrow and the back press go the same way. Presses that arrive while
            // the fragment is not resumed are dropped, so goBack is not called during a
            // transition.
            add(Observable.merge(view.binding.toolbar.navigationClicks(), view.backPresses)
                .filter { view.isResumed }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { navigator.goBack() }
            )

// The mapper's result is cast to DatePickerParams, and any other type throws in the subscriber.
// The date chosen in the picker comes back through dateSelected.
add(view.binding.editExamDate.clicks()
    .map(CyleBexMapper(vm, 0))
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe { datePickerDialogUtil.show(it as DatePickerParams) }
)

// Builds filter parameters from the view model on each click and hands them to the consumer, which
// opens the subject filter sheet.
add(view.binding.editSubjects.clicks()
    .map(FilterParamsMapper(vm))
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(FilterParamsConsumer(filterBottomSheetUtil))
)

// Opens the activation screen through the navigator.
add(view.binding.activateCode.clicks()
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe { navigator.navigateActivation() }
)

add(view.binding.learnMore.clicks()
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe { browserUtil.openLinkInBrowser(R.string.cylebex_learn_more_url) }
)

add(view.binding.resetProgress.clicks()
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe {
        // The Yes button reuses the id that resetProgressConfirmations observes, so tapping it
        // starts the reset. No shares its id with no stream here.
        simpleDialogUtil.showDialog(
                R.string.reset_progress_dialog_title,
                resources.getString(R.string.reset_progress_dialog_body),
                arrayOf(
                        SimpleDialogFragment.ButtonConfig(2131362265, R.string.yes, R.style.ThemeOverlay_App_DialogButton_Destructive, android.R.color.white, null),
                        SimpleDialogFragment.ButtonConfig(R.id.buttonNegative, R.string.no, R.style.ThemeOverlay_App_DialogButton_Primary, android.R.color.black, null)
                ),
                true
        )
    }
)

            // A dialog button with this id opens the switch exam sheet. There is no observeOn, so
            // the sheet is shown on the thread that emits the click.
            add(simpleDialogUtil.observeButtonClicks(2131362263)
                .subscribe { switchExamSheetUtil.show() }
            )
        }
    }
}
