// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the
// registries here do not serve. It reports nothing; it only logs what it is given.
package com.google.firebase.crashlytics

import android.util.Log

/** Stand-in Crashlytics: keeps the user id and custom keys and logs recorded exceptions. */
class FirebaseCrashlytics private constructor() {
    private val customKeys = LinkedHashMap<String, String>()

    var userId: String? = null
        private set

    fun setUserId(identifier: String) {
        userId = identifier
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    fun recordException(throwable: Throwable) {
        Log.w(TAG, "recordException $customKeys", throwable)
    }

    /**
     * Does nothing here; Crashlytics deletes the reports still kept on the device.
     */
    fun deleteUnsentReports() = Unit

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
