/*
 * Runs its configuration lambda at construction to fill interceptors. build() makes a new client
 * on each call and adds the interceptors in list order, so with [a, b] a sees each request first.
 */
package app.network.http

import okhttp3.Interceptor
import okhttp3.OkHttpClient

/** Configures and builds the OkHttpClient: init fills the interceptor list, in chain order. */
class HttpClientBuilder(init: HttpClientBuilder.() -> Unit) {
    val interceptors: MutableList<Interceptor> = mutableListOf()

    init {
        init()
    }

    fun build(): OkHttpClient =
        OkHttpClient.Builder().apply { interceptors().addAll(this@HttpClientBuilder.interceptors) }.build()
}
