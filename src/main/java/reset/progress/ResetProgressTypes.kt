/*
 * Three types for the reset dialog: a status for the running reset, a one-off message for what to
 * do after it, and the view state the confirm button reads.
 */
package reset.progress

/** Where the progress reset stands. */
sealed class ResetProgressStatus {
    object Idle : ResetProgressStatus()
    object Loading : ResetProgressStatus()
    object Success : ResetProgressStatus()
    object Failure : ResetProgressStatus()
}

/** What the dialog does once: nothing, or close after the reset ended (succeeded or not). */
sealed class ResetProgressMessage {
    object None : ResetProgressMessage()
    data class Finished(val succeeded: Boolean) : ResetProgressMessage()
}

/** The confirm button shows its loading state while the reset runs. */
data class ResetProgressViewState(val isLoading: Boolean)
