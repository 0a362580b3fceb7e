package app.updatepassword

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import updatepassword.UpdatePasswordViewModel

/**
 * Both roles the binder gives it: starts the update request for the state held at a save click,
 * and folds each action into the latest state.
 */
class UpdatePasswordStateHandler(val viewModel: UpdatePasswordViewModel) :
    Function<ScreenState, Observable<UpdatePasswordState>>,
    BiFunction<UpdatePasswordAction, ScreenState, ScreenState> {

    override fun apply(state: ScreenState): Observable<UpdatePasswordState> = viewModel.updatePassword(state)

    override fun apply(action: UpdatePasswordAction, state: ScreenState): ScreenState = when (action) {
        is SetCurrentPassword -> state.copy(currentPassword = action.password)
        is SetNewPassword -> state.copy(newPassword = action.password)
        is SetUpdatePasswordState -> state.copy(updatePasswordState = action.state)
        is SetSendForgotPasswordEmailState -> state.copy(sendForgotPasswordEmailState = action.state)
    }
}
