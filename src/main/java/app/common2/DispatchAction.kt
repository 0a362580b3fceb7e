/*
 * Runs one of several fixed actions on its bound receiver, chosen by caseIndex, so one class can
 * serve as several no-argument callbacks.
 */
package app.common2

import Sa.c_2
import androidx.activity.B_2
import app.dispatch3.ActionDispatcher
import k3.Y_2
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound function reference whose target is chosen by [caseIndex].
 */
class DispatchAction(
  arity: Int,
  receiver: Any?,
  owner: Class<*>,
  name: String,
  signature: String,
  flags: Int,
  val caseIndex: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Unit {
  override fun invoke() {
    // Each case casts the receiver to the type it expects, so a receiver of another type throws
    // ClassCastException.
    when (caseIndex) {
      0 -> {
        val _receiver = receiver as AccountDeleteDependencies

        // Requests deletion cancellation through a chain that takes the receiver's IO scheduler
        // and a dispatcher built with 21 and the receiver.
        _receiver.datastore
          .cancelAccountDeletion()
          .d(c_2.a())
          .i(_receiver.ioScheduler)
          .g(ActionDispatcher(21, _receiver))

        return Unit
      }
      1 -> {
        val _receiver = receiver as AccountDeleteDependencies

        // Same chain as case 0.
        _receiver.datastore
          .cancelAccountDeletion()
          .d(c_2.a())
          .i(_receiver.ioScheduler)
          .g(ActionDispatcher(21, _receiver))

        return Unit
      }
      2 -> {
        val _receiver = receiver as B_2

        _receiver.e()

        return Unit
      }
      3 -> {
        val _receiver = receiver as B_2

        _receiver.e()

        return Unit
      }
      4 -> {
        val _receiver = receiver as Y_2

        _receiver.d.s(true)

        return Unit
      }
      5 -> {
        val _receiver = receiver as Y_2

        _receiver.d.s(false)

        return Unit
      }
      else -> {
        // Any index outside 0 to 5, including negative ones, behaves like case 5 and passes false.
        val _receiver = receiver as Y_2

        _receiver.d.s(false)

        return Unit
      }
    }
  }
}
