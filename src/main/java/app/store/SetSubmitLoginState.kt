/*
 * Login event that carries the result of the latest login submit.
 */
package app.store

data class SetSubmitLoginState(val state: LoginResult) : LoginEvent()
