// Stand-in for the Customer.io Android SDK (io.customer.android), which the registries here do not
// serve. It keeps the calls the app makes and sends nothing.
package io.customer.sdk.core.util

import android.util.Log

/** Stand-in for the Customer.io SDK's logger: writes to logcat up to [logLevel]. */
class Logger {
    var logLevel: CioLogLevel = CioLogLevel.ERROR

    fun info(message: String) {
        if (logLevel >= CioLogLevel.INFO) Log.i(TAG, message)
    }

    fun debug(message: String) {
        if (logLevel >= CioLogLevel.DEBUG) Log.d(TAG, message)
    }

    private companion object {
        const val TAG = "[CIO]"
    }
}
