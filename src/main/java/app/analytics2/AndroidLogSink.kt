/*
 * Writes log entries to Android's logcat under the tag "AndroidLog" and builds the
 * AndroidStoragePlugin used as storage.
 */
package app.analytics2

import android.content.Context
import android.util.Log
import app.analytics.Analytics
import app.analytics.Storage
import app.levels.LevelCodes
import app.log.LogMessage
import app.log.LogTarget
import app.state.StateStore
import kotlinx.coroutines.CoroutineDispatcher

object AndroidLogSink : LogTarget {
    /**
     * The application argument is cast to Context, so passing anything else throws
     * ClassCastException.
     */
    fun createPlugin(
        analytics: Analytics,
        store: StateStore,
        writeKey: String,
        ioDispatcher: CoroutineDispatcher,
        application: Any,
    ): Storage =
        AndroidStoragePlugin(application as Context, store, writeKey, ioDispatcher)

    override fun report(entry: LogMessage) {
        // Level ordinals 0, 1 and 2 are logged as error, warning and debug; other levels are dropped.
        val logLevel = when (LevelCodes.ordinal(entry.level)) {
            0 -> "E"
            1 -> "W"
            2 -> "D"
            else -> null
        }
        val text = entry.message
        // For example, an entry whose level ordinal is 1 and whose message is "x" becomes
        // Log.w("AndroidLog", "message=x").
        when (logLevel) {
            "D" -> Log.d("AndroidLog", "message=$text")
            "W" -> Log.w("AndroidLog", "message=$text")
            "E" -> Log.e("AndroidLog", "message=$text")
        }
    }
}
