/*
 * Holds an event plus an optional closure that defaults to null.
 */
package app.analytics.migration

import com.segment.analytics.kotlin.core.a_2

data class MigrationEventData @JvmOverloads constructor(
    val trackEvent: a_2,
    val enrichmentClosure: ((a_2) -> a_2?)? = null,
)
