/*
 * A Consumer that passes each reduced login state to the view model's setState.
 */
package app.store

import io.reactivex.rxjava3.functions.Consumer

/**
 * Stores each reduced login state in the view model.
 */
class LoginStateConsumer(val viewModel: LoginViewModel) : Consumer<LoginState> {

    override fun accept(state: LoginState) {
        viewModel.setState(state)
    }
}
