/*
 * A change goes from Idle to Loading, then to Done or Failed, and only Failed carries data.
 */
package app.cylebex

/** Where a change of the exam settings (exam date, reset) stands; a failure carries its result. */
sealed class LoadingState {
    object Idle : LoadingState()
    object Loading : LoadingState()
    object Done : LoadingState()
    data class Failed(val result: CyleBexResult) : LoadingState()
}
