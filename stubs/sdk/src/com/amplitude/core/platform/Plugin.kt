// Stand-in for the Amplitude Android SDK (com.amplitude:analytics-android), which the registries
// here do not serve. It keeps the calls the app makes and sends nothing.
package com.amplitude.core.platform

import com.amplitude.core.events.BaseEvent

/** Stand-in for an Amplitude plugin: sees each event before it is queued. */
interface Plugin {
    /**
     * Must return an event here, while Amplitude's plugins may return null to drop the event.
     */
    fun execute(event: BaseEvent): BaseEvent = event
}
