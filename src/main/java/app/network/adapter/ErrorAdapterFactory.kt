/*
 * Wraps the call adapter for Single-returning endpoints so that errors pass through
 * ErrorHandler.map before reaching subscribers. Any other return type gets null, which lets
 * Retrofit ask the next factory. nextCallAdapter skips this factory and returns the adapter
 * registered after it.
 */
package app.network.adapter

import io.reactivex.rxjava3.core.Single
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Call adapter that wraps the next one for Single return types and passes each failure through
 * handler, so callers see ParseExceptions instead of raw HTTP errors. Must sit before the adapter
 * it wraps.
 */
class ErrorAdapterFactory(private val handler: ErrorHandler) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Single::class.java) return null
        @Suppress("UNCHECKED_CAST")
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Single<Any>>
        return object : CallAdapter<Any, Single<Any>> {
            // Delegated, so body conversion is unchanged.
            override fun responseType(): Type = delegate.responseType()

            // Successes pass through untouched; only the error is replaced by handler.map's
            // result.
            override fun adapt(call: Call<Any>): Single<Any> =
                delegate.adapt(call).onErrorResumeNext { Single.error(handler.map(it)) }
        }
    }
}
