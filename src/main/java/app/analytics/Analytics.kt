/*
 * Wraps a nullable Amplitude client. Every public method builds a BaseEvent and funnels it through
 * track, which drops it while disabled is set or no client exists. identify applies the same gate
 * but also sets the user id on the client first. ScreenTracker calls back into track, so screen
 * views obey the same gate.
 */
package app.analytics

import com.amplitude.android.Amplitude
import app.screens.ScreenName
import com.amplitude.core.events.BaseEvent

/**
 * The tracking plan's client (Ampli): sends the plan's events through the Amplitude client that
 * ContainerApplication sets when it loads the plan. Until then, or while [disabled], events are
 * dropped.
 */
class Analytics {
    /**
     * Stays null until assigned; until then every event is silently dropped.
     */
    var client: Amplitude? = null

    /**
     * Checked before each send; setting it drops events without clearing client.
     */
    var disabled: Boolean = false

    /** Sends screen views of the plan ("Screen Viewed"). */
    val screenTracker = ScreenTracker(this)

    /** The signed-in user and selected exam that the plan's events carry; none until the data layer sets them. */
    var trackingContext = TrackingContext({ null }, null)

    /** Sends [event] (an identify event) as [userId]'s. */
    fun identify(userId: String?, event: IdentifyEvent) {
        if (disabled) return
        val client = client ?: return
        // Set before track, so the identify event and the events after it carry userId; passed
        // through even when null.
        client.setUserId(userId)
        client.track(event)
    }

    /** The choose-plan screen's first expansion of its comparison table (ComparisonTableExpandHandler). */
    fun onComparisonTableExpanded() = track(BaseEvent().apply { eventType = "Comparison Table Expanded" })

    /** A tap on the choose-plan screen's purchase button (SubscriptionAnalyticsHandler). */
    fun onSubscribed(isOnboarding: Boolean) = track(BaseEvent().apply {
        eventType = "Subscribe Tapped"
        // The single property isOnboarding records whether the tap came during onboarding.
        eventProperties = mutableMapOf<String, Any?>("isOnboarding" to isOnboarding)
    })

    /** Whether the store listed any plan for the screen that opened choose-plan (SubscriptionAnalyticsHandler). */
    fun onStoreAvailabilityChecked(source: ScreenName, storeAvailable: Boolean) = track(BaseEvent().apply {
        eventType = "Store Availability Checked"
        // The screen is sent as its label, alongside the availability flag.
        eventProperties = mutableMapOf<String, Any?>("source" to source.label, "storeAvailable" to storeAvailable)
    })

    /**
     * The one gate all events pass through; subclass-free callers can send any BaseEvent here.
     */
    fun track(event: BaseEvent) {
        if (disabled) return
        client?.track(event)
    }

    companion object {
        /** The Amplitude API key of each environment of the plan. */
        @JvmField
        val API_KEY: Map<AmpliEnvironment, String> = mapOf(AmpliEnvironment.STUDY to "YOUR_AMPLITUDE_API_KEY")
    }
}
