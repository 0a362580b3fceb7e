// Stand-in for the Amplitude Android SDK (com.amplitude:analytics-android), which the registries
// here do not serve. It keeps the calls the app makes and sends nothing.
package com.amplitude.core.events

/** Stand-in for an Amplitude event: a type, its properties and the user it is sent for. */
open class BaseEvent {
    @JvmField
    var eventType: String = ""

    @JvmField
    var eventProperties: MutableMap<String, Any?>? = null

    @JvmField
    var userId: String? = null
}
