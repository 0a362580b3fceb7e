/*
 * Login event that carries the password text entered by the user.
 */
package app.store

data class SetPassword(val password: String) : LoginEvent()
