/*
 * Suspends callers of lock until resumeAll delivers a long value, then resumes each one with the
 * result of its own onFrame, or with the exception onFrame throws. Waiters sit in a list guarded
 * by lockObject. resumeAll swaps that list with a spare one, then resumes and clears the old
 * batch. The caller that finds the list empty runs startAction. If startAction throws, the error
 * is stored in failure and every current waiter fails with it; every later lock call then fails at
 * once.
 */
package app.coroutine.sync

import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine

class SuspendMutex(
    val startAction: (() -> Unit)?
) : CoroutineState {

    val lockObject = Any()
    var failure: Throwable? = null
    var waiters: MutableList<Awaiter<*>> = ArrayList()
    var spareWaiters: MutableList<Awaiter<*>> = ArrayList()

    fun resumeAll(sc: Long) {
        synchronized(lockObject) {
            val currentWaiters = waiters
            // Switch the lists to avoid the allocation
            waiters = spareWaiters
            spareWaiters = currentWaiters
            currentWaiters.forEach {
                @Suppress("UNCHECKED_CAST")
                val awaiter = it as Awaiter<Any?>
                awaiter.continuation.resumeWith(runCatching { awaiter.onFrame(sc) })
            }

            currentWaiters.clear()
        }

    }

    override suspend fun <R> lock(onFrame: (Long) -> R): R =
        suspendCancellableCoroutine { cancellable ->
            val concurrentAction = Ref.ObjectRef<Awaiter<R>>()
            val isFirstCall: Boolean

            synchronized(lockObject) {
                // Check the failure under the lock
                failure?.let { failure ->
                    cancellable.resumeWithException(failure)
                    return@suspendCancellableCoroutine
                }

                concurrentAction.element = Awaiter(onFrame, cancellable)
                // Example: two lock calls before a resumeAll run startAction once. After resumeAll
                // empties the list, the next call runs it again.
                isFirstCall = waiters.isEmpty()
                waiters += concurrentAction.element

            }

            @Suppress("UNCHECKED_CAST")
            cancellable.invokeOnCancellation(RequestCallable(this, 0, concurrentAction) as (Throwable?) -> Unit)

            if (isFirstCall) {
                // The first waiter runs the start action
                startAction?.let { action ->
                    try {
                        action()
                    } catch (e: Throwable) {
                        // Trigger the error for all waiters
                        synchronized(lockObject) {
                            failure ?: run {
                                failure = e
                                repeat(waiters.size) {
                                    waiters[it].continuation.resumeWithException(e)
                                }
                                waiters.clear()
                            }
                        }
                    }
                }
            }
        }
}
