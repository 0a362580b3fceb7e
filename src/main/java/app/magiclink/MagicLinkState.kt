/*
 * Holds the screen's data; lastError survives later submitCodeState changes.
 */
package app.magiclink

data class State(
    val openedFromId: Int?,
    val email: String,
    val code: String,
    val submitCodeState: SubmitCodeState,
    val lastError: SubmitCodeError?
)
