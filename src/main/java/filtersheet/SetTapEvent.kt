/*
 * Action that records a tap event in the sheet state.
 */
package filtersheet

data class SetTapEvent(
    val tapEvent: TapEvent,
) : FilterAction2()
