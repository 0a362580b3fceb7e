/*
 * Action carrying a new state for the password update request.
 */
package app.updatepassword

data class SetUpdatePasswordState(val state: UpdatePasswordState) : UpdatePasswordAction()
