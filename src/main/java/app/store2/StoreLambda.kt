/*
 * Store operation selected by field: 0 dispatches the action, 1 applies a reducer, and any other
 * value registers a subscriber. Each one runs under the SynchronizedStore lock, the same lock the
 * state reader takes.
 */
package app.store2

import Cb.e_2

class StoreLambda(
    private val field: Int,
    private val repository: SynchronizedStore,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (field) {
            0 -> {
                synchronized(repository) {
                    // A null action throws NullPointerException inside the lock, so dispatch never
                    // runs.
                    repository.store.dispatch(p1!!)
                }
            }
            1 -> {
                val reducer = p1 as e_2
                synchronized(repository) {
                    repository.store.reducer(reducer)
                }
                Unit
            }
            else -> {
                val subscriber = p1 as Function0<Unit>
                synchronized(repository) {
                    repository.store.subscriber(subscriber) as Function0<Unit>
                }
            }
        }
    }
}
