/*
 * Wraps a lock action so that calling it with only a scope passes the stored CoroutineState as its
 * second argument.
 */
package app.coroutine.sync

import kotlinx.coroutines.CoroutineScope

class MutexLockLambda(
    private val lockAction: suspend CoroutineScope.(CoroutineState) -> Unit,
    private val mutex: CoroutineState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        lockAction.invoke(scope, mutex)
    }
}
