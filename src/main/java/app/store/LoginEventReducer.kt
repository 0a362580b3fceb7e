/*
 * A BiFunction that folds one login event into the latest state by copying it with one field
 * replaced.
 */
package app.store

import io.reactivex.rxjava3.functions.BiFunction

/**
 * Applies a login event to the latest login state and gives the new state.
 */
class LoginEventReducer(val viewModel: LoginViewModel) : BiFunction<LoginEvent, LoginState, LoginState> {

    /**
     * The when has no else, so it must list every LoginEvent subclass. A new event fails to
     * compile until it is handled here.
     */
    override fun apply(event: LoginEvent, state: LoginState): LoginState = when (event) {
        is SetEmail -> state.copy(email = event.email)
        is SetPassword -> state.copy(password = event.password)
        is SetLoginMethod -> state.copy(loginMethod = event.method)
        is SetSubmitLoginState -> state.copy(submitLoginState = event.state)
        is SetIsFocusedOnEmailField -> state.copy(isFocusedOnEmailField = event.isFocused)
    }
}
