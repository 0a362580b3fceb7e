/*
 * Analytics event with a delivery ID, metric event and device token.
 */
package analytics

data class TrackPushMetricEvent(
    val deliveryId: String,
    val event: MetricEvent,
    val deviceToken: String,
) : analytics.AnalyticsEvent()
