package app.licensecode

import android.content.res.Resources
import androidx.lifecycle.Z_2
import app.account2.UserDataStore
import app.mvi.BaseViewModel
import app.quiz.Dispatcher
import fb.N_2
import fb.P

class LicenseCodeViewModel(
    val mapper: ActionMapper,
    val datastore: UserDataStore,
    val resources: Resources,
    savedStateHandle: Z_2,
) : BaseViewModel<State, LicenseCodeAction, LicenseCodeUiState>() {
    val initialViewState: N_2

    init {
        // The initial view state comes from the first mapped state only.
        val mapped = states.i(Dispatcher(29, mapper))
        val first = P(mapped, 1)
        initialViewState = N_2(0, first)
        val value = datastore.currentUser
        // A signed-in user is required; without one, construction fails.
        if (value == null) {
            throw IllegalArgumentException("User cannot be null when initializing LicenseCodeViewModel.")
        }
        // The saved license code, or empty when it is absent.
        val str = savedStateHandle.b<String>("LicenseCode") as String? ?: ""
        val name = value.firstName ?: ""
        val str3 = value.lastName ?: ""
        setState(
            State(
                value,
                name,
                str3,
                str,
                LoadingState.LOADING
            )
        )
    }

    override fun toViewState(state: State): LicenseCodeUiState {
        val loadingState = state.loadingState
        // Submit stays enabled only when all fields are non-blank and no request is running (IDLE
        // means busy).
        val isSubmitEnabled = !state.firstName.isBlank() &&
            !state.lastName.isBlank() &&
            !state.licenseCode.isBlank() &&
            loadingState != LoadingState.IDLE
        return LicenseCodeUiState(
            (loadingState as? Failure)?.errorText ?: "",
            isSubmitEnabled,
            loadingState == LoadingState.IDLE,
            loadingState is Failure,
            loadingState != LoadingState.IDLE
        )
    }

    public override fun toButtonState(state: State): ButtonState {
        // The button is enabled only after a completed submit.
        return if (state.loadingState == LoadingState.COMPLETE) ButtonState.ENABLED else ButtonState.DISABLED
    }
}
