/*
 * Wires the app-preferences screen to SettingsViewModel: each radio group's checked-id changes go
 * through SettingsSelectors to a value and then an action, are folded into the latest
 * SettingsState, and are pushed back with setState. Initial and later view states are rendered on
 * the main thread. Toolbar navigation and back events navigate up, and the dark-mode menu item
 * shows a snackbar. Every subscription goes into one CompositeDisposable returned to BaseBinder,
 * and each binding access needs the fragment's binding to be non-null while this runs.
 */
package app.settings2

import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import app.common2.SnackbarUtil
import app.databinding.RadioFormBinding as FragmentAppPreferencesBinding
import com.cyriro.android.R
import com.jakewharton.rxbinding4.appcompat.itemClicks
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.cyriro.android.settings.apppreferences.AppPreferencesFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class AppPreferencesBindings(
    private val fragment: AppPreferencesFragment,
    private val navigator: Navigator,
    private val snackbarUtil: SnackbarUtil,
) : BaseBinder() {

    override fun createDisposable(vm: ViewModel): CompositeDisposable {
        // The cast throws ClassCastException if BaseBinder passes any other ViewModel type.
        val viewModel = vm as SettingsViewModel
        val disposables = CompositeDisposable()

        // checkedChanges emits the currently checked id on subscribe, and skipInitialValue drops
        // it, so opening the screen writes nothing back; only user changes reach the mapper, which
        // throws for an id it does not list.
        val showAnswersModes = (fragment.binding!! as FragmentAppPreferencesBinding).showAnswersRadioGroup.checkedChanges().skipInitialValue()
            .map(SettingsSelectors.showAnswersMapper)

        val submitAnswersModes = (fragment.binding!! as FragmentAppPreferencesBinding).submitAnswersRadioGroup.checkedChanges().skipInitialValue()
            .map(SettingsSelectors.submitAnswersMapper)

        val subjectOrders = (fragment.binding!! as FragmentAppPreferencesBinding).subjectOrderRadioGroup.checkedChanges().skipInitialValue()
            .map(SettingsSelectors.subjectOrderMapper)

        val displayPreferences = (fragment.binding!! as FragmentAppPreferencesBinding).displayPreferenceRadioGroup.checkedChanges().skipInitialValue()
            .map(SettingsSelectors.displayPreferenceMapper)

        // Mapping values to SettingsAction lets the four sources merge. Below, withLatestFrom
        // drops any action that arrives before states has emitted, and action types outside the
        // four leave the state as is. The theme doOnNext runs before that, so the theme is applied
        // even when its action is dropped. distinctUntilChanged compares each new state with the
        // previous result by data-class equality, so a result equal to the last one is not passed
        // to setState again.
        val showAnswersActions = showAnswersModes.map(SettingsSelectors.showAnswersAction)
        val submitAnswersActions = submitAnswersModes.map(SettingsSelectors.submitAnswersAction)
        val subjectOrderActions = subjectOrders.map(SettingsSelectors.subjectOrderAction)

        // Each selection is folded into the latest state; the theme is applied as soon as it is picked.
        disposables.add(
            Observable.merge(
                showAnswersActions,
                submitAnswersActions,
                subjectOrderActions,
                displayPreferences
                    .doOnNext(viewModel.deviceThemeUtil::setDisplayPreference)
                    .map(SettingsSelectors.displayPreferenceAction),
            )
                .withLatestFrom(viewModel.states) { action: SettingsAction, state: SettingsState ->
                    when (action) {
                        is SetShowAnswersMode -> state.copy(showAnswersMode = action.mode)
                        is SetSubmitAnswersMode -> state.copy(submitAnswersMode = action.mode)
                        is SetSubjectOrder -> state.copy(subjectOrder = action.subjectOrder)
                        is SetDisplayPreference -> state.copy(displayPreference = action.displayPreference)
                        else -> state
                    }
                }
                .distinctUntilChanged()
                .subscribe { viewModel.setState(it) }
        )

        // The first state is rendered once through renderInitialState, apart from the ongoing view
        // states below.
        disposables.add(
            viewModel.initialViewState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { fragment.renderInitialState(it) }
        )

        disposables.add(
            viewModel.viewStates
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { fragment.render(it) }
        )

        // The toolbar up arrow and system back events both lead to navigateUp with the same false
        // argument.
        disposables.add(
            Observable.merge(
                (fragment.binding!! as FragmentAppPreferencesBinding).toolbar.navigationClicks(),
                fragment.backCallback.events,
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { navigator.navigateUp(false) }
        )

        // Only switchDarkModeItem clicks pass the filter; each is mapped to Unit and answered with
        // a snackbar showing the dark-mode message resource.
        disposables.add(
            (fragment.binding!! as FragmentAppPreferencesBinding).toolbar.itemClicks()
                .filter(SettingsSelectors.menuItemIdFilter)
                .map(SettingsSelectors.menuItemToUnit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { SnackbarUtil.showSnackbar(snackbarUtil, R.string.app_preferences_dark_mode_message) }
        )

        // The caller owns these and must dispose them to end all five subscriptions.
        return disposables
    }
}
