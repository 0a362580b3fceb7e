// Stand-in for the Amplitude Android SDK (com.amplitude:analytics-android), which the registries
// here do not serve. It keeps the calls the app makes and sends nothing.
package com.amplitude.android

import android.content.Context
import com.amplitude.core.events.Plan

/** Stand-in for the Amplitude client settings. */
class Configuration(
    val apiKey: String,
    val context: Context,
    val defaultTracking: DefaultTrackingOptions = DefaultTrackingOptions(),
) {
    /** The tracking plan attached to events. */
    var plan: Plan? = null
}
