package app.updatepassword

/**
 * One-off notices of the update password screen: a snackbar after either request succeeds, or an
 * error dialog (ShowErrorAlert).
 */
abstract class AlertAction

object AlertActions {
    val none: AlertAction = Notice("None")
    val passwordUpdated: AlertAction = Notice("PasswordUpdated")
    val forgotPasswordEmailSent: AlertAction = Notice("ForgotPasswordEmailSent")

    private class Notice(val name: String) : AlertAction() {
        override fun toString(): String = name
    }
}
