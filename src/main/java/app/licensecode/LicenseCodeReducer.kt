package app.licensecode

import app.review.TaskDispatcher
import com.google.android.gms.internal.measurement.J1_2
import fb.D_2

class LicenseCodeReducer(val viewModel: LicenseCodeViewModel) : Wa.c_2<Any, Any, Any>, Wa.g_2<Any, Any> {
    /**
     * Returns a copy with one field replaced per action type; other fields are kept.
     */
    override fun q(action: Any, oldState: Any): State {
        val action2 = action as LicenseCodeAction
        val state = oldState as State

        return when (action2) {
            is SetFirstName -> state.copy(firstName = action2.firstName)
            is SetLastName -> state.copy(lastName = action2.lastName)
            is SetLicenseCode -> state.copy(licenseCode = action2.licenseCode)
            is SetLoadingState -> state.copy(loadingState = action2.loadingState)
        }
    }

    /**
     * Called once for each submit click, reading the latest state.
     */
    override fun apply(event: Any): Any {
        val state = viewModel.currentState() as State

        val viewState = viewModel.currentState() as State
        val viewState2 = viewModel.currentState() as State
        val viewState3 = viewModel.currentState() as State
        // If any field is blank, it emits LOADING and makes no network call.
        if (viewState.firstName.isBlank() || viewState2.lastName.isBlank() || viewState3.licenseCode.isBlank()) {
            return Ta.e_2.h(LoadingState.LOADING)
        }

        val firstName = viewState.firstName
        val lastName = viewState2.lastName
        val licenseCode = viewState3.licenseCode

        val user = state.user
        // Only update the user's name when it differs from the stored one
        val update = if (user.firstName == firstName && user.lastName == lastName) {
            // Skips the user update and completes at once when both names already match.
            Ta.k.b(Unit)
        } else {
            viewModel.datastore.updateUserInfo(user.email, firstName, lastName)
        }
        // After the update, the code is submitted; its success maps to COMPLETE.
        val completion = gb.g_2(update, J1_2(12, viewModel, licenseCode, false), 0)
            .j()
            .i(ActionMapper.FOURTH)
        // The stream begins with IDLE, so the UI goes busy before the request finishes.
        return D_2(completion, TaskDispatcher(23, viewModel), 2)
            .q(LoadingState.IDLE)
    }
}
