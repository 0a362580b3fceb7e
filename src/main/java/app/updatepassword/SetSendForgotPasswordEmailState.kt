/*
 * Action carrying a new state for the forgot-password e-mail request.
 */
package app.updatepassword

data class SetSendForgotPasswordEmailState(val state: ForgotPasswordEmailState) : UpdatePasswordAction()
