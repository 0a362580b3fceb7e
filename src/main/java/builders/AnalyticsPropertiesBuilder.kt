/*
 * Accumulates analytics properties from several arrays into one list sized up front by capacity.
 */
package builders

import core.AnalyticsProperty

/** Collects event properties in order; each [add] appends all the properties of its array (none for an empty one). */
class AnalyticsPropertiesBuilder(capacity: Int) {
    /**
     * Exposed as a plain public field to Java callers.
     */
    @JvmField
    val items: ArrayList<AnalyticsProperty> = ArrayList(capacity)

    fun add(properties: Array<AnalyticsProperty>) {
        items.addAll(properties)
    }
}
