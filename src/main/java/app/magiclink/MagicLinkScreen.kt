/*
 * Copies a MagicLinkSentViewState onto the code screen's views in one pass, so each call redraws
 * the whole form from state. A non-null submitCodeError both marks the code field and shows the
 * inline error, and null clears both. Both buttons share controlsEnabled, while their visibility
 * and spinners come from their own flags.
 */
package app.magiclink

import android.view.View
import com.cyriro.android.authentication.magiclinksent.MagicLinkSentFragment

/** Shows the code screen's view state (MagicLinkSentPresenter's view states). */
fun MagicLinkSentFragment.render(state: MagicLinkSentViewState) {
    val binding = binding
    binding.subtitle.text = state.subtitleText
    binding.codeField.isEnabled = state.codeFieldIsEnabled
    val error = state.submitCodeError
    binding.codeField.setShowError(error != null)
    binding.inlineError.text = error?.error?.text
    binding.inlineError.visibility = if (error != null) View.VISIBLE else View.GONE
    binding.resendButton.visibility = if (state.resendEmailIsVisible) View.VISIBLE else View.GONE
    binding.resendButton.setLoading(state.resendEmailIsLoading)
    binding.resendButton.isEnabled = state.controlsEnabled
    binding.changeEmailButton.visibility = if (state.retryIsVisible) View.VISIBLE else View.GONE
    binding.changeEmailButton.setLoading(state.retryIsLoading)
    binding.changeEmailButton.isEnabled = state.controlsEnabled
}
