/*
 * A two-input step that turns an input and the current state into a result.
 */
package functions

/** A two-argument step of a state stream: an input combined with the current state. */
fun interface StreamBiFunction<T1, T2, R> {
    fun combine(o1: T1, o2: T2): R
}
