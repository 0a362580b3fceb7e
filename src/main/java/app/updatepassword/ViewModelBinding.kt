package app.updatepassword

import io.reactivex.rxjava3.functions.Consumer as e_2
import io.reactivex.rxjava3.functions.Function as g_2
import updatepassword.UpdatePasswordViewModel

/**
 * Maps an event to the e-mail of the user in the view model's current state, and pushes
 * received states to the view model.
 */
class ViewModelBinding(val viewModel: UpdatePasswordViewModel) : g_2<Unit, String>, e_2<ScreenState> {
    /**
     * Reads the e-mail from the view model's current state at the moment of the event.
     */
    override fun apply(event: Unit): String {
        // The cast fails if the current value is not a ScreenState.
        return (viewModel.currentValue() as ScreenState).user.email
    }

    override fun accept(state: ScreenState) {
        viewModel.emit(state)
    }
}
