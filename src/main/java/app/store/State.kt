/*
 * Immutable login form state; its data class equality decides which updates count as changes.
 */
package app.store

data class LoginState(
    val openedFromId: Int?,
    val email: String,
    val password: String,
    val loginMethod: LoginMethod,
    val submitLoginState: LoginResult,
    val isFocusedOnEmailField: Boolean
)
