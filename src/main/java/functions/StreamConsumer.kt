/*
 * A step that receives each value of a stream and returns nothing.
 */
package functions

/** A step that takes each value of a stream, such as each new state. */
fun interface StreamConsumer<T> {
    fun accept(t: T)
}
