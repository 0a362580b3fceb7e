/*
 * Navigation event to login that carries the email entered.
 */
package app.createaccount

data class GoToLogin(val email: String) : NavigationEvent()
