package app.util.pool

/**
 * A fixed-capacity stack: acquire returns the instance released most recently.
 */
open class ObjectPool(maxSize: Int) : Pool {
    @JvmField
    val items: Array<Any?>
    @JvmField
    var size = 0

    init {
        // A non-positive size throws IllegalArgumentException.
        require(maxSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls(maxSize)
    }

    constructor() : this(256)

    /** Convenience method to add a value to the pool. Be careful that it was not already put into
     * the pool before. No check is done.  */
    fun push(value: Any?) {
        // When full, the value is dropped silently.
        if (size < items.size) {
            items[size] = value
            size++
        }
    }

    override fun release(instance: Any): Boolean {
        var found = false
        // The duplicate scan is linear and compares by identity, not equals.
        for (i in 0 until size) {
            if (items[i] === instance) {
                found = true
                break
            }
        }

        // Releasing an instance already held throws IllegalStateException; a full pool returns
        // false instead.
        check(!found) { "Already in the pool!" }

        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }

        return false
    }

    override fun acquire(): Any? {
        if (size > 0) {
            size--
            val v = items[size]
            // The slot is cleared so the pool keeps no reference to a handed-out instance.
            items[size] = null
            return v
        }

        return null
    }
}
