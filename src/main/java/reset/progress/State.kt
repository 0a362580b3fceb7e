/*
 * Holds the single status of the progress reset flow.
 */
package reset.progress

data class State(
    val resetProgressState: ResetProgressStatus,
)
