/*
 * Login event that carries the email text entered by the user.
 */
package app.store

data class SetEmail(val email: String) : LoginEvent()
