/*
 * Analytics event with a delivery ID, metric event and free-form parameter map.
 */
package analytics

data class TrackInAppMetricEvent(val deliveryID: String, val event: MetricEvent, val params: Map<String, Any>) : analytics.AnalyticsEvent()
