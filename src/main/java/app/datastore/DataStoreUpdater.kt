/*
 * Applies a caller's update to a shared value under a mutex, but only until the initState flag is
 * set, and hands each changed value to transform before storing it.
 */
package app.datastore

import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

class DataStoreUpdater(
    val mutex: Mutex,
    val initState: Ref.BooleanRef,
    val dataHolder: Ref.ObjectRef<Any?>,
    val transform: StudyState,
) {
    suspend fun updateData(update: InjectableFragmentL): Any? {
        mutex.lock()
        try {
            if (initState.element) {
                throw IllegalStateException(
                    "InitializerApi.updateData should not be called after initialization is complete.",
                )
            }
            val current = dataHolder.element
            val next = update(current)
            // The comparison uses equals, so a new but equal value skips transform and is not
            // stored; the call then returns the existing value.
            if (next != dataHolder.element) {
                transform.update(next)
                dataHolder.element = next
            }
            return dataHolder.element
        } finally {
            // Release the lock even if the update or the transform fails.
            mutex.unlock()
        }
    }
}
