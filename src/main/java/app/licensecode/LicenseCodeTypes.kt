/*
 * Declares the licence-code screen's state types: reducer actions, request states, the button
 * state and the form's UI state. LoadingState's members are singletons, compared with is or by
 * identity. LicenseCodeUiState is a data class, so equal fields mean equal states.
 */
package app.licensecode

/** A change to the licence-code form, reduced by LicenseCodeReducer. */
sealed class LicenseCodeAction

/** Where the licence-code request stands; a Failure carries its text. */
sealed class LicenseCodeLoadingState

/** The plain request states. IDLE is the one shown while a request runs. */
sealed class LoadingState : LicenseCodeLoadingState() {
    object LOADING : LoadingState()
    object IDLE : LoadingState()
    object COMPLETE : LoadingState()
}

/** Whether the screen's button leads on: only once a code has been activated. */
enum class ButtonState { ENABLED, DISABLED }

/** What the licence-code form shows. */
data class LicenseCodeUiState(
    val errorText: String,
    val submitIsEnabled: Boolean,
    val isLoading: Boolean,
    val errorIsVisible: Boolean,
    val fieldsAreEnabled: Boolean,
)
