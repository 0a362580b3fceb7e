package app.updatepassword

/**
 * Progress of the password update request; a failure is a TypedError.
 */
abstract class UpdatePasswordState

object UpdatePasswordStates {
    val idle: UpdatePasswordState = Step("Idle")
    val inProgress: UpdatePasswordState = Step("InProgress")
    val success: UpdatePasswordState = Step("Success")

    private class Step(val name: String) : UpdatePasswordState() {
        override fun toString(): String = name
    }
}
