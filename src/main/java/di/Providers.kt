/*
 * Wraps a provider so that its instance is built once and then reused.
 */
package di

import dagger.internal.DoubleCheck
import javax.inject.Provider

/** Scoped bindings: a provider that builds its instance once and hands out that one after. */
object Providers {
    /**
     * The first get() builds the instance under a lock, and later calls return that same instance
     * without calling the wrapped provider again.
     */
    fun <T> cached(provider: Provider<T>): Provider<T> = DoubleCheck.provider(provider)
}
