/*
 * Turns raw stream items into state actions, picking the conversion by the index fixed at
 * construction; the companion holds one shared instance per index.
 */
package app.levelup

import io.reactivex.rxjava3.functions.Function

class StateMapper : Function<Any, Any> {
  private val index: Int

  constructor(index: Int) {
    this.index = index
  }

  @Throws(Exception::class)
  override fun apply(value: Any): Any = when (index) {
    0 -> {
      value as Unit
      LevelUpNoOpState
    }

    1 -> SetHasPremiumAccess(value as Boolean)

    2 -> SetCurrentPageIndex((value as Number).toInt())

    3 -> SetResetProgressDidError(value as Boolean)

    4 -> SetSelectedSubject(value as String)

    5 -> {
      value as Unit
      LevelUpDismissedState
    }

    else -> SetTapEvent(value as LevelUpNavEvent)
  }

  companion object {
    val MAP_BACK_CLICK = StateMapper(0)
    val MAP_TOGGLE = StateMapper(1)

    // Int -> SetCurrentPageIndex
    val MAP_SUBJECT_COUNT = StateMapper(2)

    // Boolean -> SetResetProgressDidError
    val MAP_FLAG = StateMapper(3)

    // String -> SetSelectedSubject
    val MAP_TEXT = StateMapper(4)

    // Unit -> LevelUpDismissedState
    val MAP_NEXT = StateMapper(5)

    // LevelUpNavEvent -> SetTapEvent
    val MAP_EVENT = StateMapper(6)
  }
}
