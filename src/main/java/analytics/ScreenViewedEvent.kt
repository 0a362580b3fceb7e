/*
 * Analytics event that carries the name of a viewed screen.
 */
package analytics

data class ScreenViewedEvent(
    val name: String,
) :
    AnalyticsEvent()
