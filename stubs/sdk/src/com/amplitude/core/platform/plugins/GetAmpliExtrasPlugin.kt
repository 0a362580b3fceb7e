// Stand-in for the Amplitude Android SDK (com.amplitude:analytics-android), which the registries
// here do not serve. It keeps the calls the app makes and sends nothing.
package com.amplitude.core.platform.plugins

import com.amplitude.core.platform.Plugin

/** Stand-in for the plugin that the tracking plan (Ampli) adds to the client; it leaves events as they are. */
class GetAmpliExtrasPlugin : Plugin
