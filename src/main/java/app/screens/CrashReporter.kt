/*
 * Attaches string properties to Crashlytics as custom keys, then records the throwable. A null
 * value becomes an empty string, and a null map adds no keys.
 */
package app.screens

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys

class CrashReporter {
    companion object {
        fun recordException(eventProperties: Map<String, String?>?, error: Throwable) {
            Firebase.crashlytics.apply {
                setCustomKeys {
                    eventProperties?.forEach {
                        key(
                            it.key,
                            it.value.orEmpty()
                        )
                    }
                }
            }
            // The keys are set before recording so this report includes them.
            Firebase.crashlytics.recordException(error)
        }
    }
}
