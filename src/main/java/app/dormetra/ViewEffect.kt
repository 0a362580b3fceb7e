/*
 * Models one-off instructions for the switch-exam sheet: three are singleton objects matched by
 * identity, and ShowText carries the string resource id to show.
 */
package app.dormetra

import androidx.annotation.StringRes

/** What the switch-exam sheet is told to do once, derived from its state (SwitchExamViewModel). */
abstract class ViewEffect

object NoEffect : ViewEffect()

/** The version-only flow finished: the new version is loaded. */
object SwitchCompleteEffect : ViewEffect()

object ErrorEffect : ViewEffect()

data class ShowText(@StringRes val textRes: Int) : ViewEffect()
