/*
 * A one-input step that maps a value of a stream to a result.
 */
package functions

/** A one-argument mapping step of a state stream. */
fun interface StreamFunction<T, R> {
    fun apply(o1: T): R
}
