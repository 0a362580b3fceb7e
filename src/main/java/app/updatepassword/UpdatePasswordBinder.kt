package app.updatepassword

import android.content.res.Resources
import app.base.BaseBinder
import app.common2.SimpleDialogUtil
import app.common2.SnackbarUtil
import com.cyriro.android.settings.updatepassword.UpdatePasswordFragment

class UpdatePasswordBinder(
    val view: UpdatePasswordFragment,
    val navigator: UpdatePasswordNavigator,
    val simpleDialogUtil: SimpleDialogUtil,
    val resources: Resources,
    val snackbarUtil: SnackbarUtil
) : BaseBinder<UpdatePasswordViewModel>() {

    /**
     * Every subscription is added to the returned container so one dispose ends them all.
     */
    override fun onBind(viewModel: UpdatePasswordViewModel): Ua.a_2 {
        val disposables = Ua.a_2(0)

        val currentPasswordChanges = view.binding.currentPasswordInput.textChanges()
        val newPasswordChanges = view.binding.newPasswordInput.textChanges()
        val toolbar = view.binding.toolbar
        val saveClicks = k8.b_2(toolbar, 0)
            .e(UpdatePasswordFunctions.menuItemSelector)
            .i(UpdatePasswordFunctions.menuItemToUnit)
        val onDialogButtonTapped = simpleDialogUtil.onDialogButtonTapped

        // combine the screen's actions with the latest state into new states for the view model
        val currentPasswordActions = currentPasswordChanges.i(UpdatePasswordFunctions.currentPasswordAction)
        val newPasswordActions = newPasswordChanges.i(UpdatePasswordFunctions.newPasswordAction)
        val state = viewModel.state
        // Text edits, save clicks and the dialog confirmation are merged into one stream of
        // actions, then each is folded into the latest state.
        val states = Ta.e_2.l(
            currentPasswordActions,
            newPasswordActions,
            saveClicks.v(state, UpdatePasswordFunctions.latestState)
                .t(UpdatePasswordStateHandler(viewModel))
                .i(UpdatePasswordFunctions.updatePasswordStateAction),
            onDialogButtonTapped.e(UpdatePasswordFunctions.alertDismissSelector)
                .t(com.bumptech.glide.f_2(23, viewModel))
                .i(UpdatePasswordFunctions.forgotPasswordStateAction)
        ).v(state, UpdatePasswordStateHandler(viewModel))
        val stateObserver = ab.e_2(ViewModelBinding(viewModel))
        states.r(stateObserver)
        disposables.a(stateObserver)

        // Rendering, alerts, navigation and the forgot password dialog are all observed on the
        // main thread because they touch views.
        val viewStates = viewModel.viewStates.n(Sa.c_2.a())
        val viewStateObserver = ab.e_2(fb.z_2(17, view))
        viewStates.r(viewStateObserver)
        disposables.a(viewStateObserver)

        val alertActions = viewModel.alertActions.n(Sa.c_2.a())
        val alertActionObserver = ab.e_2(UpdatePasswordConsumer(this, 0))
        alertActions.r(alertActionObserver)
        disposables.a(alertActionObserver)

        // Toolbar navigation and alert state events are merged and filtered before navigating.
        val navigationEvents = Ta.e_2.j(X4.a_2.C(view.binding.toolbar), view.alertStateSource)
            .e(fb.c0_2(16, view))
            .n(Sa.c_2.a())
        val navigationObserver = ab.e_2(fb.c0_2(17, this))
        navigationEvents.r(navigationObserver)
        disposables.a(navigationObserver)

        // the forgot password button asks for confirmation with the user's e-mail
        val forgotPasswordClicks = Eb.a_2.t(view.binding.forgotPassword)
            .i(ViewModelBinding(viewModel))
            .n(Sa.c_2.a())
        val forgotPasswordObserver = ab.e_2(UpdatePasswordConsumer(this, 1))
        forgotPasswordClicks.r(forgotPasswordObserver)
        disposables.a(forgotPasswordObserver)

        return disposables
    }
}
