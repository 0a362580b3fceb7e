/*
 * Models the tap as a class hierarchy with two shared data-free states.
 */
package app.belvevan

/** Where the "start studying" tap stands: idle, loading, or resolved to a destination (ContinueState). */
abstract class StartStudyingTappedState

/**
 * The private constructor allows only IDLE and LOADING.
 */
class TappedStateNone private constructor(val name: String) : StartStudyingTappedState() {
    override fun toString(): String = name

    companion object {
        @JvmField val IDLE = TappedStateNone("Idle")
        @JvmField val LOADING = TappedStateNone("Loading")
    }
}
