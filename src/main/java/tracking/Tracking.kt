/*
 * client is read on each access, so it returns the default instance current at that moment.
 */
package tracking

import app.analytics.AnalyticsConstants
import app.analytics.IdentifyEvent

/** The tracking plan's client: the app's analytics instance. */
object Tracking {
    val client get() = AnalyticsConstants.defaultInstance
}

typealias TrackingEvent = IdentifyEvent
