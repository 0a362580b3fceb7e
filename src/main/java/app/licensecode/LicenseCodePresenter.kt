/*
 * Wires the license-code fragment to its view model with RxJava. Field edits and submit clicks
 * become actions. Each action is combined with the latest state by LicenseCodeReducer and written
 * back with setState. Separately, the initial view state, UI states and effects are observed on
 * the main thread and passed to the fragment. Every subscription goes into one CompositeDisposable
 * returned to BaseBinder, so disposing it stops them all.
 */
package app.licensecode

import androidx.lifecycle.ViewModel as i0_2
import app.base.BaseBinder
import app.common2.SnackbarUtil
import com.cyriro.android.R
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class LicenseCodePresenter(
    val view: LicenseCodeFragment,
    val snackbarUtil: SnackbarUtil,
) : BaseBinder() {
    override fun createDisposable(viewModel: i0_2): CompositeDisposable {
        // The cast throws if any other view model type is passed.
        val licenseCodeViewModel = viewModel as LicenseCodeViewModel
        val disposable = CompositeDisposable()
        // All three text fields map through trim, so blank input becomes empty. The prefilled
        // texts are skipped, so filling the fields is not an edit.
        val firstNameChanges = view.binding!!.firstNameField.textChanges().skipInitialValue()
        // binding!! requires the fragment's view to exist when this runs.
        val lastNameChanges = view.binding!!.lastNameField.textChanges().skipInitialValue()
        val licenseCodeChanges = view.binding!!.licenseCodeField.textChanges().skipInitialValue()
        val clicks = view.binding!!.loadingButton.clicks()
        // switchMap disposes the previous click's request stream when a new click arrives, so only
        // the latest request's loading states, wrapped by FIFTH, reach the state.
        @Suppress("UNCHECKED_CAST")
        val actions = Observable.merge(
            firstNameChanges.map(ActionMapper.FIRST),
            lastNameChanges.map(ActionMapper.SECOND),
            licenseCodeChanges.map(ActionMapper.THIRD),
            clicks.switchMap { LicenseCodeReducer(licenseCodeViewModel).apply(it) as Observable<Any> }.map(ActionMapper.FIFTH))
        // withLatestFrom drops actions that arrive before stateSource has emitted, and reduces
        // each later action against the current state.
        val states = actions.withLatestFrom(licenseCodeViewModel.stateSource, LicenseCodeReducer(licenseCodeViewModel))
        disposable.add(states.subscribe { licenseCodeViewModel.setState(it as State) })
        val initialViewState = licenseCodeViewModel.initialViewState.observeOn(AndroidSchedulers.mainThread())
        disposable.add(initialViewState.subscribe(view::renderInitialViewState))
        val viewStates = licenseCodeViewModel.states.observeOn(AndroidSchedulers.mainThread())
        disposable.add(viewStates.subscribe(view::render))
        // An activated code closes the sheet with a confirmation; a refused one stays on the
        // sheet with the error shown.
        val effects = licenseCodeViewModel.effectSource.observeOn(AndroidSchedulers.mainThread())
        // Any effect other than ENABLED, which navigation emits only for COMPLETE, does nothing.
        disposable.add(effects.subscribe { effect ->
            if (effect == ButtonState.ENABLED) {
                SnackbarUtil.showSnackbar(snackbarUtil, R.string.license_code_activated)
                view.dismiss()
            }
        })
        return disposable
    }
}
