/*
 * Builds ProcessDetails records for processes and writes level-gated messages to the Android log
 * under one fixed tag. createProcessInfo builds a record for a named process that is never marked
 * current. getSameUidProcesses asks ActivityManager for running processes, keeps those sharing the
 * app's uid, and marks the one named like the app's process as current.
 */
package app.process

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import app.parse.ProcessDetails
import app.shared.ProcessDetailsBuilder

object ProcessLogger {
    @JvmStatic
    fun createProcessInfo(
        processName: String,
        pid: Int,
        importance: Int = 0
    ): ProcessDetails {
        // 15 selects the shared builder's process details mode
        val builder = ProcessDetailsBuilder(15)
        builder.processName = processName
        builder.pid = pid
        builder.importance = importance
        builder.isCurrentProcess = false
        return builder.build()
    }

    @JvmStatic
    fun getSameUidProcesses(context: Context): List<ProcessDetails> {
        // Only processes running under the app's own uid pass the filter below.
        val currentUid = context.applicationInfo.uid
        val currentProcessName = context.applicationInfo.processName
        
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing service or null process list yields an empty result instead of failing.
        val runningProcesses = activityManager?.runningAppProcesses ?: emptyList()
        
        return runningProcesses
            .filter { it.uid == currentUid }
            .map { process ->
                val builder = ProcessDetailsBuilder(15)
                // A running process with a null name aborts the whole call rather than being
                // skipped.
                builder.processName = process.processName
                    ?: throw NullPointerException("Null processName")
                builder.pid = process.pid
                builder.importance = process.importance
                // Current status is decided by exact name equality with the app's declared process
                // name.
                builder.isCurrentProcess = process.processName == currentProcessName
                builder.build()
            }
    }

    // Info and above are always logged
    fun isLoggable(level: Int): Boolean {
        // Levels below INFO fall through to the tag's configured level, so DEBUG and VERBOSE
        // output depends on that setting.
        return Log.INFO <= level || Log.isLoggable("FirebaseCrashlytics", level)
    }

    fun logDebug(message: String?) {
        val tag = "FirebaseCrashlytics"
        // Unlike warnings, this checks the tag level directly rather than through isLoggable.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message, null)
        }
    }

    fun logVerbose(message: String?) {
        val tag = "FirebaseCrashlytics"
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message, null)
        }
    }

    fun logWarning(message: String?, exception: Exception?) {
        val tag = "FirebaseCrashlytics"
        // WARN is above INFO, so this check always passes.
        if (isLoggable(Log.WARN)) {
            Log.w(tag, message, exception)
        }
    }
}
