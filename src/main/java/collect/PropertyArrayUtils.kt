package collect

import core.AnalyticsProperty

/** Turns event properties into the map an event carries. */
object PropertyArrayUtils {
    /** Keys keep the order of [properties]; a repeated key keeps its last value. */
    @JvmStatic
    fun toMap(properties: Array<AnalyticsProperty>): MutableMap<String, Any?> =
        properties.associateTo(LinkedHashMap()) { it.key to it.value }
}
