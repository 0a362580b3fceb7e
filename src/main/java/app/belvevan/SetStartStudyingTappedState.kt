/*
 * Wrapper built by StateMapper.SET_STATE_MAPPER around a tapped state from the click stream.
 */
package app.belvevan

data class SetStartStudyingTappedState(
    val state: StartStudyingTappedState
)
