/*
 * Holds the texts and flags the sent-code screen shows, each derived from State by
 * MagicLinkViewModel.viewState.
 */
package app.magiclink

data class MagicLinkSentViewState(
    val subtitleText: String,
    val codeFieldIsEnabled: Boolean,
    val submitCodeError: SubmitCodeError?,
    val resendEmailIsVisible: Boolean,
    val resendEmailIsLoading: Boolean,
    val retryIsVisible: Boolean,
    val retryIsLoading: Boolean,
    val controlsEnabled: Boolean
)
