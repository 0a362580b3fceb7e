/*
 * Turns each stream emission into an event chosen by kind. Kinds 0, 1 and 4 ignore the input,
 * while 2, 3 and 5 cast it and throw ClassCastException on any other type. The companion shares
 * one instance per kind.
 */
package app.dralelor

import io.reactivex.rxjava3.functions.Function

// Maps stream emissions to the matching event, selected by kind
internal class ViewStateMapper(private val kind: Int) : Function<Any, Any> {
  override fun apply(t: Any): Any = when (kind) {
    0 -> DismissTapEvent
    1 -> StartQuizTapEvent
    2 -> SetExtraTimeChecked(t as Boolean)
    3 -> SetDraleLorId(t as String)
    4 -> NoTapEvent
    else -> SetTapEvent(t as TapEvent)
  }

  companion object {
    val ZERO_MAPPER = ViewStateMapper(0)
    val ONE_MAPPER = ViewStateMapper(1)
    val TWO_MAPPER = ViewStateMapper(2)
    val THREE_MAPPER = ViewStateMapper(3)
    val FOUR_MAPPER = ViewStateMapper(4)
    val FIVE_MAPPER = ViewStateMapper(5)
  }
}
