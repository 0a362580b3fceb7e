/*
 * Login event that selects the login method the form should use.
 */
package app.store

data class SetLoginMethod(val method: LoginMethod) : LoginEvent()
