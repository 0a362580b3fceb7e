/*
 * Suspends for timeoutMillis in two delays, then resumes the owner's pending continuation with a
 * PointerEventTimeoutCancellationException. Nothing is resumed if getContinuation returns null or
 * the coroutine is cancelled during a delay.
 */
package app.pointer

import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.delay

class PointerTimeoutCoroutine(
    private val timeoutMillis: Long,
    private val owner: TimeoutTarget
) {

    suspend fun run() {
        delay(timeoutMillis - 1)
        delay(1)

        owner.getContinuation()?.resumeWithException(
            PointerEventTimeoutCancellationException(timeoutMillis)
        )
    }
}
