/*
 * Runs the given block at construction to register adapters on a Moshi builder. build() then
 * appends the RawJson adapter and produces the Moshi.
 */
package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Collects the JSON adapters ApiClient registers and builds the Moshi from them; build() also adds
 * the adapter of the [RawJson] qualifier.
 */
class SerializerBuilder(init: SerializerBuilder.() -> Unit) {
    private val builder = Moshi.Builder()

    /**
     * Runs after builder is set, because Kotlin runs initializers in declaration order. Moving
     * this block above the field would make add reach an unset builder.
     */
    init {
        init()
    }

    /** Uses adapter for values of exactly this type. */
    fun <T> add(type: Class<T>, adapter: JsonAdapter<T>) {
        builder.add(type, adapter)
    }

    fun build(): Moshi = builder.add(RawJson.Adapter).build()
}
