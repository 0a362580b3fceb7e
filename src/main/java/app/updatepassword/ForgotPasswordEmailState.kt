package app.updatepassword

/**
 * Progress of the forgot password e-mail request; a failure is an ErrorMessage.
 */
abstract class ForgotPasswordEmailState

object ForgotPasswordEmailStates {
    val idle: ForgotPasswordEmailState = Step("Idle")
    val inProgress: ForgotPasswordEmailState = Step("InProgress")
    val sent: ForgotPasswordEmailState = Step("Sent")

    private class Step(val name: String) : ForgotPasswordEmailState() {
        override fun toString(): String = name
    }
}
