/*
 * Sealed base for analytics events; each instance gets a random ID and creation timestamp.
 */
package analytics

import java.util.Date
import java.util.UUID

sealed class AnalyticsEvent {
    val id = UUID.randomUUID().toString()
    val date = Date()
}
