// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the
// registries here do not serve. It reports nothing; it only logs what it is given.
package com.google.firebase.crashlytics

import com.google.firebase.Firebase

/** The Crashlytics instance, as the KTX extension gives it. */
val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()

/** Sets several custom keys at once, as the KTX extension does. */
fun FirebaseCrashlytics.setCustomKeys(init: KeyValueBuilder.() -> Unit) {
    KeyValueBuilder(this).init()
}

/** Receiver of [setCustomKeys]. */
class KeyValueBuilder(private val crashlytics: FirebaseCrashlytics) {
    /**
     * Takes only String values; the real builder also takes numbers and Boolean.
     */
    fun key(key: String, value: String) = crashlytics.setCustomKey(key, value)
}
