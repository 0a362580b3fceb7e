// Stand-in for the Amplitude Android SDK (com.amplitude:analytics-android), which the registries
// here do not serve. It keeps the calls the app makes and sends nothing.
package com.amplitude.core.events

/** Stand-in for the Amplitude tracking plan description: branch, source, version and version id. */
data class Plan @JvmOverloads constructor(
    val branch: String? = null,
    val source: String? = null,
    val version: String? = null,
    val versionId: String? = null,
)
