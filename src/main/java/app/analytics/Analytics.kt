package app.analytics

import com.amplitude.android.Amplitude
import com.amplitude.core.events.BaseEvent

/**
 * The tracking plan's client (Ampli): sends the plan's events through the Amplitude client that
 * ContainerApplication sets when it loads the plan. Until then, or while [disabled], events are
 * dropped.
 */
class Analytics {
    var client: Amplitude? = null

    var disabled: Boolean = false

    /** Sends screen views of the plan ("Screen Viewed"). */
    val screenTracker = ScreenTracker(this)

    /** The signed-in user and selected exam that the plan's events carry; none until the data layer sets them. */
    var trackingContext = TrackingContext({ null }, null)

    /** Sends [event] (an identify event) as [userId]'s. */
    fun identify(userId: String?, event: IdentifyEvent) {
        if (disabled) return
        val client = client ?: return
        client.setUserId(userId)
        client.track(event)
    }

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
