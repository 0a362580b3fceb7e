/*
 * Sends logger calls to Android's Log under the Amplitude tag, each level guarded by comparing a
 * fixed INFO threshold against that level.
 */
package app.network

import K4.Logger
import android.util.Log
import x.LogLevel

object AmplitudeLogger : Logger {

    val TAG = "Amplitude"

    override fun debug(message: String) {
        if (LogLevel.INFO.compare(LogLevel.DEBUG) <= 0) {
            Log.d(TAG, message)
        }
    }

    override fun error(message: String) {
        if (LogLevel.INFO.compare(LogLevel.ERROR) <= 0) {
            Log.e(TAG, message)
        }
    }

    override fun skipEvent() {
        // Unlike the other levels, this one logs a fixed message and takes no text from the
        // caller.
        if (LogLevel.INFO.compare(LogLevel.INFO) <= 0) {
            Log.i(TAG, "Skip event for opt out config.")
        }
    }

    override fun warn(message: String) {
        if (LogLevel.INFO.compare(LogLevel.WARN) <= 0) {
            Log.w(TAG, message)
        }
    }
}
