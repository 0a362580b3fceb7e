/*
 * A Consumer that keeps kind and target and forwards every error unchanged to
 * RxJavaPlugins.onError.
 */
package common

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.plugins.RxJavaPlugins

/** Hands an error of the launch flow (kind 28) to the app's Rx error handler. */
class ErrorConsumer(val kind: Int, val target: Any) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        RxJavaPlugins.onError(error)
    }
}
