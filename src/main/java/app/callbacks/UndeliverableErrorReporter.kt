/*
 * Acts as a Throwable consumer that filters by type before recording to CrashReporter; it returns
 * normally, so no error leaves the handler.
 */
package app.callbacks

import app.screens.CrashReporter
import com.cyriro.android.ContainerApplication
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.functions.Consumer

/**
 * RxJava's global error handler, set by ContainerApplication (the default branch of
 * CallbackDispatcher.handleResult, moved here): reports errors that no subscriber was left to
 * receive.
 */
class UndeliverableErrorReporter(private val target: ContainerApplication) : Consumer<Throwable> {
    override fun accept(value: Throwable) {
        // Here `value` must be a Throwable. Only UndeliverableException is reported, and
        // all others are ignored.
        val error = value as Throwable
        if (error is UndeliverableException) {
            // The wrapper is recorded as it is, with its cause inside, rather than unwrapped.
            CrashReporter.recordException(emptyMap(), error)
        }
    }
}
