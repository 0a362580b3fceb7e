/*
 * Builds a Retrofit from settings gathered by a configuration block that runs at construction.
 * build applies those settings and may be called more than once.
 */
package app.shared

import app.network.http.HttpClientBuilder
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Configures and builds a Retrofit. Factories put straight into callAdapterFactories come before
 * those given to add, so they can wrap them; add takes converter and call adapter factories alike.
 */
class RetrofitBuilder(init: RetrofitBuilder.() -> Unit) {
    private var baseUrl: String? = null
    private var client: (() -> HttpClientBuilder)? = null
    private val added = mutableListOf<() -> Any>()
    val callAdapterFactories: MutableList<CallAdapter.Factory> = mutableListOf()

    /**
     * The block runs here and must stay below the fields, so they already exist when the block
     * sets them.
     */
    init {
        init()
    }

    fun baseUrl(url: String) {
        baseUrl = url
    }

    fun client(block: () -> HttpClientBuilder) {
        client = block
    }

    fun add(block: () -> Any) {
        added.add(block)
    }

    fun build(): Retrofit {
        // build needs baseUrl to have been called first; otherwise the !! throws.
        val builder = Retrofit.Builder().baseUrl(baseUrl!!)
        client?.let { builder.client(it().build()) }
        callAdapterFactories.forEach { builder.addCallAdapterFactory(it) }
        // Factories are created at build time, once per build, in the order they were added.
        // Anything that is neither a converter nor a call adapter factory stops the build.
        added.map { it() }.forEach { factory ->
            when (factory) {
                is Converter.Factory -> builder.addConverterFactory(factory)
                is CallAdapter.Factory -> builder.addCallAdapterFactory(factory)
                else -> throw IllegalArgumentException("Not a converter or call adapter factory: $factory")
            }
        }
        return builder.build()
    }
}
