// Stand-in for the Amplitude Android SDK (com.amplitude:analytics-android), which the registries
// here do not serve. It keeps the calls the app makes and sends nothing.
package com.amplitude.android

import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.Plugin

/** Stand-in Amplitude client: keeps the plugins and the user id; events pass the plugins and are dropped. */
class Amplitude(val configuration: Configuration) {
    private val plugins = mutableListOf<Plugin>()

    var userId: String? = null
        private set

    fun add(plugin: Plugin): Amplitude {
        // Plugins run in the order added, whatever their type, and no setup step is called on
        // them.
        plugins.add(plugin)
        return this
    }

    fun setUserId(userId: String?): Amplitude {
        this.userId = userId
        return this
    }

    fun track(event: BaseEvent): Amplitude {
        if (event.userId == null) event.userId = userId
        plugins.fold(event) { current, plugin -> plugin.execute(current) }
        return this
    }

    fun track(eventType: String, eventProperties: Map<String, Any?>? = null): Amplitude =
        track(BaseEvent().also {
            it.eventType = eventType
            it.eventProperties = eventProperties?.toMutableMap()
        })

    /** Forgets the user, as at logout. */
    fun reset(): Amplitude {
        // Only clears the user id; Amplitude's reset also gives the device a new device id.
        userId = null
        return this
    }

    /** With no server to send to, there is nothing to flush. */
    fun flush() = Unit
}
