/*
 * Holds the reset dialog's State, starting at Idle, and derives a loading flag and a navigation
 * message from it. Success maps to Finished(true), Failure maps to Finished(false), and any other
 * status maps to None. Only Loading turns the loading flag on.
 */
package reset.progress

import dagger.hilt.android.lifecycle.HiltViewModel
import app.account2.UserDataStore as UserDatastore
import app.base.BaseViewModel
import javax.inject.Inject

@HiltViewModel
class ResetProgressViewModel @Inject constructor(
    val datastore: UserDatastore,
) : BaseViewModel<State, ResetProgressViewState, ResetProgressMessage>() {

    init {
        setState(
            State(
                ResetProgressStatus.Idle,
            )
        )
    }

    override fun navigation(state: State): ResetProgressMessage {
        return when (state.resetProgressState) {
            ResetProgressStatus.Success -> ResetProgressMessage.Finished(true)
            ResetProgressStatus.Failure -> ResetProgressMessage.Finished(false)
            else -> ResetProgressMessage.None
        }
    }

    override fun viewState(state: State): ResetProgressViewState {
        return ResetProgressViewState(state.resetProgressState == ResetProgressStatus.Loading)
    }
}
