/*
 * Swallows back presses while enabled, so toggling isEnabled decides whether back can leave the
 * screen.
 */
package quiz

import androidx.activity.OnBackPressedCallback

/**
 * Back-press callback of the mock-exam scoring screen (kind 0): while it is enabled it takes the
 * back press and does nothing, so the user cannot leave while the exam is scored.
 */
class LightEnabledCountingBackPressCallback(enabled: Boolean, private val kind: Int) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
        // Every kind does nothing, so the press is consumed and not passed on.
        when (kind) {
            else -> Unit
        }
    }
}
