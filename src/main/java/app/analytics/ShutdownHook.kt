/*
 * Because it is a Thread, it can be registered as a JVM shutdown hook; run only flushes the given
 * client.
 */
package app.analytics

import com.amplitude.android.Amplitude

/** Runs at process exit and flushes the events [client] still holds, so they are not simply dropped. */
class ShutdownHook(private val client: Amplitude) : Thread() {
    override fun run() {
        client.flush()
    }
}
