/*
 * Analytics event that carries one identifier string for a profile.
 */
package analytics

data class ProfileIdentifiedEvent(
    val identifier: String,
) :
    AnalyticsEvent()
