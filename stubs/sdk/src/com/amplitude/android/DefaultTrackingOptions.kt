// Stand-in for the Amplitude Android SDK (com.amplitude:analytics-android), which the registries
// here do not serve. It keeps the calls the app makes and sends nothing.
package com.amplitude.android

/** Stand-in for the choice of events the Amplitude client records by itself. */
class DefaultTrackingOptions(
    val sessions: Boolean = true,
    val appLifecycles: Boolean = false,
    val deepLinks: Boolean = false,
    val screenViews: Boolean = false,
)
