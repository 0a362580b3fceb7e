/*
 * Adapts values in the create-account streams. Its kind selects one conversion or combiner, and
 * the shared instances fix that kind.
 */
package app.createaccount

import app.common2.PurchaseDestination as ExamSelectionPath

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function

// One mapping per kind; the shared instances are used by the create account streams.
class Mapper(val kind: Int) : Function<Any, Any>, BiFunction<Any, Any, Any> {

  /**
   * As a single-value function, kind 2 turns the field's CharSequence into a String, and any kind
   * above 2 wraps a path in SubmitEmailSuccess.
   */
  override fun apply(value: Any): Any = when (kind) {
    0 -> SetEmailEvent(value as String)
    1 -> SetSubmitEmailStateEvent(value as SubmitEmailState)
    2 -> (value as CharSequence).toString()
    else -> SubmitEmailSuccess(value as ExamSelectionPath)
  }

  /**
   * As a combiner, every kind returns the second argument cast to State, and kind 3 also casts the
   * first argument to Unit.
   */
  override fun apply(ignored: Any, state: Any): Any {
    if (kind == 3) {
      ignored as Unit
    }
    return state as State
  }

  companion object {
    @JvmField
    val toSetEmailEvent = Mapper(0)

    @JvmField
    val toSetStateEvent = Mapper(1)

    @JvmField
    val toStringValue = Mapper(2)

    @JvmField
    val ignoreFirstArgument = Mapper(3)

    @JvmField
    val keepState = Mapper(4)

    @JvmField
    val toSuccessEvent = Mapper(5)
  }
}
