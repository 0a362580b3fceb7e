/*
 * Holds the license-code state. Init seeds it from the datastore's current user and a saved
 * LicenseCode argument. The two overrides derive, from each state, the values the fragment renders
 * and the effect the presenter acts on.
 */
package app.licensecode

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import app.account2.UserDataStore
import app.base.BaseViewModel
import io.reactivex.rxjava3.core.Single

class LicenseCodeViewModel(
    val mapper: ActionMapper,
    val datastore: UserDataStore,
    val resources: Resources,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<State, LicenseCodeUiState, ButtonState>() {
    val initialViewState: Single<LicenseCodeInitialViewState>

    init {
        val mapped = stateSource.map { LicenseCodeInitialViewState(it.firstName, it.lastName, it.licenseCode) }
        val first = mapped.take(1)
        // Carries only the first state's fields, so later edits never re-prefill the inputs.
        initialViewState = first.firstOrError()
        val value = datastore.currentUser
        // Creation fails without a current user. A missing saved code or null name part becomes an
        // empty string.
        if (value == null) {
            throw IllegalArgumentException("User cannot be null when initializing LicenseCodeViewModel.")
        }
        val str = savedStateHandle.get<String>("LicenseCode") as String? ?: ""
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

    override fun viewState(state: State): LicenseCodeUiState {
        val loadingState = state.loadingState
        val isSubmitEnabled = !state.firstName.isBlank() &&
            !state.lastName.isBlank() &&
            !state.licenseCode.isBlank() &&
            loadingState != LoadingState.IDLE
        // Positional trace: all fields filled with IDLE gives ("", false, true, false, false);
        // filled with Failure("bad") gives ("bad", true, false, true, true).
        return LicenseCodeUiState(
            (loadingState as? Failure)?.errorText ?: "",
            isSubmitEnabled,
            loadingState == LoadingState.IDLE,
            loadingState is Failure,
            loadingState != LoadingState.IDLE
        )
    }

    public override fun navigation(state: State): ButtonState {
        return if (state.loadingState == LoadingState.COMPLETE) ButtonState.ENABLED else ButtonState.DISABLED
    }
}
