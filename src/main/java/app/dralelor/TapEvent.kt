/*
 * Every tap kind is a singleton except the extra-time toggle, which carries the box's checked
 * state; NoTapEvent marks a cleared tap.
 */
package app.dralelor

/** The latest tap on the mock exam onboarding. */
sealed class TapEvent

object CloseTapEvent : TapEvent()

data class ExtraTimeToggleTapEvent(val isChecked: Boolean) : TapEvent()

object UpgradeTapEvent : TapEvent()

object NoTapEvent : TapEvent()
