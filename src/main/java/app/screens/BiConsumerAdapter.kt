/*
 * Lets a two-argument Kotlin function act as a Java BiConsumer, and discards the function's
 * result.
 */
package app.screens

import java.util.function.BiConsumer

internal class BiConsumerAdapter(val function: (Any?, Any?) -> Any?) : BiConsumer<Any?, Any?> {
    override fun accept(first: Any?, second: Any?) {
        this.function.invoke(first, second)
    }
}
