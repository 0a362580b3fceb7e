/*
 * Runs release and acquire under one shared lock, so two threads never change size and items at
 * once through them.
 */
package app.util.pool

class SynchronizedObjectPool(maxSize: Int) : ObjectPool(maxSize) {
    @JvmField
    val lock = Any()

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
