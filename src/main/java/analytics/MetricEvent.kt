/*
 * The four metric kinds, in a fixed declaration order.
 */
package analytics

/** The delivery metric that TrackInAppMetricEvent and TrackPushMetricEvent report for a message. */
enum class MetricEvent {
    DELIVERED,
    OPENED,
    CONVERTED,
    CLICKED,
}
