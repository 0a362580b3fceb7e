/*
 * Two Rx functions that ignore the request's value and map any success to a fixed message.
 */
package app.account

import io.reactivex.rxjava3.functions.Function

/** Turns a request's success into the message the state keeps. */
object AccountDetailsMapper {
    @JvmField
    val toSaveResult = Function<Any, AccountDetailsMessage> { AccountDetailsMessage.SaveSuccess }

    @JvmField
    val toCancelDeletionResult = Function<Any, AccountDetailsMessage> { AccountDetailsMessage.DeletionCancelled }
}
