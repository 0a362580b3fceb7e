/*
 * Shared no-argument function that does nothing and returns null.
 */
package app.functions

object EmptyLambda : Function0<Any?> {
    override fun invoke(): Any? {
        return null
    }
}
