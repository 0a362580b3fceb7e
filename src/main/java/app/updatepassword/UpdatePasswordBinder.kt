/*
 * Wires the update-password fragment to its view model for as long as the returned
 * CompositeDisposable lives. Text changes, save clicks and dialog button taps become actions, and
 * each is folded with the latest ScreenState into a new state that ViewModelBinding pushes to the
 * view model. View states are rendered by the fragment and alert actions go to
 * UpdatePasswordConsumer, both observed on the main thread. Toolbar navigation and back presses
 * pop the back stack.
 */
package app.updatepassword

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import app.common2.SimpleDialogUtil
import app.common2.SnackbarUtil
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment
import com.jakewharton.rxbinding4.appcompat.itemClicks
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import updatepassword.UpdatePasswordViewModel

class UpdatePasswordBinder(
    val view: UpdatePasswordFragment,
    val navigator: UpdatePasswordNavigator,
    val simpleDialogUtil: SimpleDialogUtil,
    val resources: Resources,
    val snackbarUtil: SnackbarUtil
) : BaseBinder() {

    override fun createDisposable(vm: ViewModel): CompositeDisposable {
        // The cast throws ClassCastException if this binder is given any other ViewModel.
        val viewModel = vm as UpdatePasswordViewModel
        val disposables = CompositeDisposable()

        val currentPasswordChanges = view.binding.currentPasswordInput.textChanges()
        val newPasswordChanges = view.binding.newPasswordInput.textChanges()
        val toolbar = view.binding.toolbar
        // Only the menu item matched by menuItemSelector counts as a save click, and it is mapped
        // to Unit.
        val saveClicks = toolbar.itemClicks()
            .filter(UpdatePasswordFunctions.menuItemSelector)
            .map(UpdatePasswordFunctions.menuItemToUnit)
        val onDialogButtonTapped = simpleDialogUtil.buttonClicksView

        // combine the screen's actions with the latest state into new states for the view model
        val currentPasswordActions = currentPasswordChanges.map(UpdatePasswordFunctions.currentPasswordAction)
        val newPasswordActions = newPasswordChanges.map(UpdatePasswordFunctions.newPasswordAction)
        val state = viewModel.state
        // Emissions from all four streams are folded with the latest ScreenState by
        // UpdatePasswordStateHandler, and anything arriving before the state's first value is
        // dropped by withLatestFrom. For save clicks and dialog taps, switchMap discards an
        // earlier request's results once a newer tap arrives. Only dialog button id 2131362932,
        // the first button in UpdatePasswordConsumer's forgot-password dialog, calls
        // sendForgotPasswordEmail, using the e-mail from the view model's current state.
        val states = Observable.merge(
            currentPasswordActions,
            newPasswordActions,
            saveClicks.withLatestFrom(state, UpdatePasswordFunctions.latestState)
                .switchMap(UpdatePasswordStateHandler(viewModel))
                .map(UpdatePasswordFunctions.updatePasswordStateAction),
            onDialogButtonTapped.filter(UpdatePasswordFunctions.alertDismissSelector)
                .switchMap { viewModel.sendForgotPasswordEmail(ViewModelBinding(viewModel).apply(Unit)) }
                .map(UpdatePasswordFunctions.forgotPasswordStateAction)
        ).withLatestFrom(state, UpdatePasswordStateHandler(viewModel))
        disposables.add(states.subscribe(ViewModelBinding(viewModel)))

        val viewStates = viewModel.viewStates.observeOn(AndroidSchedulers.mainThread())
        disposables.add(viewStates.subscribe(view::render))

        val alertActions = viewModel.alertActions.observeOn(AndroidSchedulers.mainThread())
        // Index 0 makes the consumer treat each value as an AlertAction.
        disposables.add(alertActions.subscribe(UpdatePasswordConsumer(this, 0)))

        // Toolbar navigation and back presses are merged, and let through only while no request
        // runs, before navigating.
        val navigationEvents = Observable.merge(view.binding.toolbar.navigationClicks(), view.backPressCallback.events)
            .filter { view.binding.toolbar.isEnabled }
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(navigationEvents.subscribe { navigator.navController.popBackStack() })

        // the forgot password button asks for confirmation with the user's e-mail
        val forgotPasswordClicks = view.binding.forgotPassword.clicks()
            .map(ViewModelBinding(viewModel))
            .observeOn(AndroidSchedulers.mainThread())
        // Index 1 makes the consumer treat the value as the e-mail string produced by
        // ViewModelBinding and open the two-button dialog.
        disposables.add(forgotPasswordClicks.subscribe(UpdatePasswordConsumer(this, 1)))

        return disposables
    }
}
