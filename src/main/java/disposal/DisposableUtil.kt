/*
 * Forwards to Disposable.dispose so a screen can end a subscription with one static call.
 */
package disposal

import io.reactivex.rxjava3.disposables.Disposable

/** Disposes a subscription kept by a screen. */
object DisposableUtil {
    @JvmStatic
    fun dispose(disposable: Disposable) = disposable.dispose()
}
