package app.cylebex

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import app.common2.BrowserUtil
import app.common2.DatePickerDialogHelper
import app.common2.SimpleDialogUtil
import app.common2.SnackbarUtil
import app.dormetra.SwitchExamSheetUtil
import app.licensecode.LicenseCodeSheetUtil
import app.screens.AnalyticsTracker
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.jakewharton.rxbinding3.view.clicks
import com.cyriro.android.R
import com.cyriro.android.review.filtersheet.FilterSheetController
import com.cyriro.android.settings.cylebex.CyleBexFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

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

        // Every subscription is added to one CompositeDisposable, so disposing it releases all of
        // them together.
        return CompositeDisposable().apply {
            // This stream emits confirmations from the reset progress dialog, and each one
            // triggers a progress reset.
            val resetProgressConfirmations = simpleDialogUtil.positiveClicks(2131362265)
            val examDateSelections = datePickerDialogUtil.onExamDateSelected

            // All state changes are merged and folded into the view model's state
            add(Observable.merge(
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

            // Rendering is moved to the main thread because the view may only be touched there.
            add(vm.states
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::render)
            )

            add(vm.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { snackbarUtil.show(it) }
            )

            // A back press or toolbar tap navigates back only while the fragment is resumed, so
            // nothing navigates after it is paused.
            add(Observable.merge(view.binding.toolbar.navigationClicks(), view.backPresses)
                .filter { view.isResumed }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { navigator.goBack() }
            )

// The request is built from the view model's metadata at click time, so the picker opens on the
// exam date current at that moment.
add(view.binding.editExamDate.clicks()
    .map {
        DatePickerRequest(
                vm.examMetadata.id,
                vm.examMetadata.examDate
        )
    }
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(datePickerDialogUtil::show)
)

// The organizations are converted to a set, so duplicates are dropped before the filter sheet
// receives them.
add(view.binding.editSubjects.clicks()
    .map {
        FilterParams(
                versionId = vm.examMetadata.id,
                isNewParent = false,
                shouldShowQuestions = vm.examMetadata.organizations.toSet()
        )
    }
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(filterBottomSheetUtil::show)
)

add(view.binding.activateCode.clicks()
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe { navigator.navigateActivation() }
)

add(view.binding.learnMore.clicks()
    .map {
        FreeTrialInformationParams(
                trialEnd = vm.userExamMetadata.trialEndDate
        )
    }
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe { licenseCodeSheetUtil.show(it) }
)

// This only shows the confirmation dialog; the reset itself runs only after a positive click.
add(view.binding.resetProgress.clicks()
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe {
        simpleDialogUtil.show(
                parentId = CyleBexFragment.TAG,
                title = resources.getString(R.string.reset_progress_dialog_title),
                body = resources.getString(R.string.reset_progress_dialog_body),
                positive = resources.getString(R.string.yes),
                negative = resources.getString(R.string.no)
        )
    }
)

            // Confirmations from the dialog with this other ID open the switch exam sheet instead
            // of resetting progress.
            add(simpleDialogUtil.positiveClicks(2131362263)
                .subscribe { switchExamSheetUtil.show() }
            )
        }
    }
}
